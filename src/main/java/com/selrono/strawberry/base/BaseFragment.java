/*
 * Base for fragments. It inflates the layout without attaching it, runs the init steps once the
 * host activity exists, and turns hide/show and pager visibility changes into isShow and isGone
 * calls. The ready flag lets those calls through only from the end of the init steps until
 * onDestroyView.
 */
package com.selrono.strawberry.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Inflates the layout; once the subclass has bound it, runs initHead, initContent and initLocation.
 * isShow/isGone follow hide/show and pager visibility; isShow also runs on each visible resume.
 */
public abstract class BaseFragment extends Fragment {
    private final int layoutResId;
    private boolean ready;

    public BaseFragment(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHead();
        initContent();
        initLocation();
        // Set after the init steps so no visibility callback reaches views that are not yet set
        // up.
        ready = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the hidden state and the pager hint are checked, so a fragment resumed behind
        // another tab or off-screen in a pager stays quiet.
        if (!isHidden() && getUserVisibleHint()) {
            isShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // ViewPager may call this before the view exists; visibilityChanged then ignores it until
        // ready is set.
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged(isVisibleToUser);
    }

    private void visibilityChanged(boolean visible) {
        if (!ready) {
            return;
        }
        if (visible) {
            isShow();
        } else {
            isGone();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before teardown, so late hint or hide changes do nothing until the view is
        // recreated.
        ready = false;
        super.onDestroyView();
    }

    protected abstract void initHead();

    protected abstract void initContent();

    protected abstract void initLocation();

    protected abstract void isShow();

    protected abstract void isGone();

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastPic(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
