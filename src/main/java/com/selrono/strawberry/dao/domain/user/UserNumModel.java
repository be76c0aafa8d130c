/*
 * Carries one read-only boolean, limit, read through isLimit.
 */
package com.selrono.strawberry.dao.domain.user;

public class UserNumModel {
    private boolean limit;

    public boolean isLimit() { return limit; }
}
