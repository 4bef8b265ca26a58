/*
 * Shows the app's share image, loaded from the share image URL held in MemoryData, and offers two
 * ways to pass the app on: copying the app share URL to the clipboard or saving the cached image.
 * A long press on the image saves it directly, while the share button opens a ShareDialog whose
 * item flag chooses between copy and save. The dialog is created at the end of initView, which
 * works because the button listener reads mDialog only when clicked, after setup has finished.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.ShareDialog;
import gnnt.MEBS.FrameWork.zhyh.util.ShareHelper;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.shareSDK.utils.ShareSDKUtil;

public class ShareAppActivity extends BaseActivity {
    private ImageView mImageCode;

    private final ShareHelper mShareHelper = new ShareHelper();
    private ShareDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.share_app);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAppActivity.this.finish();
            }
        });
        mImageCode = (ImageView) findViewById(R.id.img_app_share);
        // The default options are changed so a plain white background shows until the image loads
        // or when it fails to load.
        ImageLoaderOptions options = ImageLoaderOptions.getDefaultOptions(this);
        options.setDefaultImageRes(android.R.color.white);

        // The image is loaded asynchronously, so saveImage can only succeed once this load has put
        // the bitmap into the loader's cache.
        GnntImageLoader.getInstance().displayImage(mImageCode, MemoryData.getInstance().getAppShareImageUrl(), options);
        mImageCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImage();
                return true;
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned further down in initView, but a click can only arrive after
                // initView returns, so it is set by then.
                mDialog.show(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int flag) {
                        // Flag 1 copies the share link; any other flag value from the dialog falls
                        // through to saving the image.
                        if (flag == 1) {
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("ShareApp", MemoryData.getInstance().getAppShareUrl());
                            cmb.setPrimaryClip(clipData);
                            Toast.makeText(ShareAppActivity.this, R.string.share_copy_success, Toast.LENGTH_SHORT).show();
                        }else{
                            saveImage();
                        }
                    }
                });
            }
        });
        mDialog = new ShareDialog(this);
    }

    private void saveImage() {
        // The bitmap is looked up in the loader's cache under the same URL used for display; if
        // the image has not loaded yet, nothing is saved and no toast appears.
        Bitmap bitmap = GnntImageLoader.getInstance().getCacheBitmap(MemoryData.getInstance().getAppShareImageUrl());
        if (bitmap != null) {
            // The share_app string is passed to the save helper along with the bitmap, and its
            // boolean result picks the success or error toast.
            if (ShareSDKUtil.saveImage(this, bitmap, getString(R.string.share_app))) Toast.makeText(this, R.string.save_code_success, Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, R.string.save_code_error, Toast.LENGTH_SHORT).show();
        }
    }
}
