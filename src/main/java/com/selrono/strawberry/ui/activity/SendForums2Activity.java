/*
 * Second step of writing a post: shows the chosen board, collects a title, body text and photos,
 * uploads the photos and then submits the post. initContent reads the board extras, fills the
 * header, requests an upload token and sets up the photo grid; the gallery callback keeps the
 * picked photos and resultTokenGet keeps the token. On publish, onClick checks the lengths,
 * sendForumsButton uploads each photo with that token and builds the post blocks, and
 * resultSendPost handles the send outcome.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.gridview.ShowImageGridAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.community.PostDescModel;
import com.selrono.strawberry.dao.domain.community.PostParam;
import com.selrono.strawberry.task.QiNiuTokenGetTask;
import com.selrono.strawberry.task.SendPostTask;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.view.image.CircularImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendForums2Activity extends BaseAppCompatActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.more)
    TextView sendForums;
    @Bind(R.id.iv_face)
    CircularImage iv_face;
    @Bind(R.id.tv_send_module_title)
    TextView tv_send_module_title;
    @Bind(R.id.tv_send_module_content)
    TextView tv_send_module_content;
    @Bind(R.id.et_post_title)
    EditText et_post_title;
    @Bind(R.id.et_post_content)
    EditText et_post_content;

    /**
     * Looked up in initContent rather than bound, so it is null before that runs.
     */
    GridView gv_show_images_list;


    String pid,imageUrl,plateContent,plateTitle;
    /**
     * Blocks of the post body, one text block followed by image blocks; rebuilt on each send
     * attempt.
     */
    List<PostDescModel> postDescModelList = new ArrayList<>();
    PostParam postParam = new PostParam();

    /**
     * Photos from the last successful pick; null until then, and replaced rather than extended by
     * each new pick.
     */
    List<PhotoInfo> resultLists;
    ShowImageGridAdapter showImageGridAdapter;
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_MODULE_TITLE = "module_title";
    public static final String EXTRA_MODULE_CONTENT = "module_content";
    /**
     * Set only by resultTokenGet; each upload uses the value present when sending starts.
     */
    private String token;
    /**
     * Prefix joined with each uploaded key to form the image address stored in the post.
     */
    private String qiNiuBaseUrl = "http://images.example/";
    UploadManager uploadManager = new UploadManager();

    public SendForums2Activity() {
        super(R.layout.activity_send_forums2, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initHead() {
    }


    @Override
    protected void initContent() {
        // Extras are read before initView because it fills the board labels and image from them; a
        // missing extra stays null and leaves that view as laid out.
        pid = getIntent().getStringExtra(EXTRA_PID);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
        plateContent = getIntent().getStringExtra(EXTRA_MODULE_CONTENT);
        plateTitle = getIntent().getStringExtra(EXTRA_MODULE_TITLE);
        initView();
        // The token fetch starts here so it can arrive before the user publishes.
        new QiNiuTokenGetTask(this).request(0);
        gv_show_images_list = (GridView) findViewById(R.id.gv_show_images_list);
        gv_show_images_list.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView点击时的背景色
        showImageGridAdapter = new ShowImageGridAdapter(this, resultLists);
        gv_show_images_list.setAdapter(showImageGridAdapter);

        gv_show_images_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Before any pick every cell opens the chooser; after a pick only the cell whose
                // index equals the photo count, just past the last photo, does, e.g. with 3 photos
                // only position 3.
                if (resultLists == null) {
                    showPhotoChoseDialog("添加图片", 9, 0, 0, false, 0, mOnHandlerResultCallback);
                } else if (position == resultLists.size()) {
                    showPhotoChoseDialog("添加图片", 9, 0, 0, false, 0, mOnHandlerResultCallback);
                }
            }
        });
    }


    @Override
    protected void initLocation() {

    }

    @Override
    protected void initLogic() {

    }

    private void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title_name.setVisibility(View.VISIBLE);
        title_name.setText("发帖（2/2）");


        sendForums.setOnClickListener(this);
        sendForums.setVisibility(View.VISIBLE);
        sendForums.setText("发表");
        if (plateContent != null) {
            tv_send_module_content.setText(plateContent);
        }
        if (plateTitle != null) {
            tv_send_module_title.setText(plateTitle);
        }
        if (imageUrl != null) {
            // The board image is loaded through a circle transform into iv_face.
            GlideImageUtil.setBigPhotoFast(this, new GlideCircleTransform(SendForums2Activity.this),imageUrl,iv_face, ImageUtil.PhotoType.BIG);
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            // Assigned before the null check, so a null result clears the kept photos while the
            // grid keeps its old data.
            resultLists = resultList;
            if (resultList != null) {
                showImageGridAdapter.setData(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure only shows the message; earlier picks stay.
            showToast(errorMsg);
        }
    };



    public void resultTokenGet(String token) {
        this.token = token;
    }

    public void resultSendPost(boolean code) {
        // Closed on both outcomes; on failure nothing else happens, so the user can edit and
        // publish again.
        dismissLoadingDialog();
        if (code) {
            showToast("发帖成功");
            finish();
            // Still runs after finish() is requested, since finish does not end this method; gives
            // MainActivity's own fragment the post count plus one, e.g. 7 becomes 8.
            getActivity(MainActivity.class).getOwnFragment().changeOwnCount(F.user.getVipEndTime(), F.user.getPostCount() + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Only the confirm listener finishes the screen.
                showConfirmDialog(null, getString(R.string.exit_send_post_save_info), null, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, this);
                break;
            case R.id.more:
                String postTitle = et_post_title.getText().toString();
                String postContent = et_post_content.getText().toString();
                // The title is checked first, counted in chars as String.length counts them: "abc"
                // (3) fails here without the body being checked; a 4 to 25 char title then needs a
                // 10 to 700 char body, both ends inclusive.
                if (postTitle.length() >= 4 && postTitle.length() <= 25) {
                    if (postContent.length() >= 10 && postContent.length() <= 700) {
                        sendForumsButton();
                    } else {
                        showToast("内容必须为10-700个字符");
                    }
                } else {
                    showToast("标题必须为4-25个字符");
                }
                break;
        }
    }


    /**
     * The text block (type 1) is added first, followed by one block per uploaded image (type 0)
     * with its URL and pixel size. With photos, the post is sent only once the count of successful
     * uploads equals the number of photos; a failed upload closes the loading dialog and says so.
     * Without photos, it is sent at once.
     */
    private void sendForumsButton() {
        showLoadingDialog("发帖中请骚等~");
        // Without a current user the user id is not set by this attempt.
        if (F.user != null) {
            postParam.setUserId(F.user.getUserId());
        }
        postParam.setPlate(pid);
        postParam.setTitle(et_post_title.getText().toString());
        // A new attempt starts from no blocks, so an earlier failed one adds none twice.
        postDescModelList.clear();
        PostDescModel textDescModel = new PostDescModel();
        textDescModel.setType((byte)1);
        textDescModel.setValue(et_post_content.getText().toString());
        postDescModelList.add(textDescModel);
        // Counts successful uploads; only the callbacks add to it, and each attempt gets a new
        // list, so earlier uploads never count.
        final List<String> flags = new ArrayList<>();
        if (resultLists != null) {
            for (final PhotoInfo result :  resultLists) {
                File file = new File(result.getPhotoPath());
                // The upload runs asynchronously with no key given; the stored name comes back in
                // the response's key field.
                uploadManager.put(file, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {

                        if (info.isOK()) {
                            try {
                                // If the response has no key, get throws JSONException; that photo
                                // then adds no block, the count never reaches the photo total and
                                // nothing is sent.
                                String pathImages = qiNiuBaseUrl + res.get("key");
                                PostDescModel postDescModel = new PostDescModel();
                                postDescModel.setType((byte)0);
                                postDescModel.setValue(pathImages);
                                BitmapFactory.Options ops = new BitmapFactory.Options();
                                // Only the pixel size is read into outWidth and outHeight, without
                                // decoding pixels, e.g. a 1080x1920 photo gives width 1080 and
                                // height 1920.
                                ops.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile( result.getPhotoPath(), ops);
                                postDescModel.setHeight( ops.outHeight);
                                postDescModel.setWidth( ops.outWidth);
                                // Image blocks are appended in the order uploads complete, which
                                // may differ from the order of picking.
                                postDescModelList.add(postDescModel);
                                flags.add("ok");
                                // 所有图片上传完成后再提交帖子
                                if (flags.size() == resultLists.size()) {
                                    // With 3 photos the third successful callback sees size 3 and
                                    // sends; any failure keeps the count below 3.
                                    postParam.setValues(postDescModelList);
                                    new SendPostTask(SendForums2Activity.this, postParam).request();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A failed upload stops this send; blocks from uploads that did
                            // succeed stay until the next attempt clears the list.
                            dismissLoadingDialog();
                            showToast("图片上传失败");
                        }

                    }
                }, null);
            }
        } else {
            // Without photos, only the text block is sent.
            postParam.setValues(postDescModelList);
            new SendPostTask(SendForums2Activity.this, postParam).request();
        }
    }

}
