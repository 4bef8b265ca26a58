/*
 * Collects share content through setters and shows the given platforms in a sheet along the bottom
 * of the screen. Tapping one closes the sheet and hands that entry to share, which reads the
 * fields only then, so setters should run before the tap. A platform with a null package name
 * copies the URL to the clipboard. Any other platform gets a plain-text ACTION_SEND limited to its
 * package, or a not-installed toast when no activity in that package accepts it.
 */
package gnnt.MEBS.shareSDK;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import gnnt.MEBS.shareSDK.entity.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享：show 打开平台面板。复制链接一项把链接放到剪贴板；微信、QQ 把标题、链接和描述
 * 用 ACTION_SEND 发给该应用，未安装时提示
 */
public class ShareSDK {
    private List<Platform> mPlatforms;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    /** 缩略图和默认缩略图（文字分享不带图片） */
    private Bitmap mThumbImage;
    private int mDefaultThumbRes;

    /**
     * The list must not be null: show copies it, and copying null throws.
     */
    public ShareSDK(List<Platform> platforms) {
        this.mPlatforms = platforms;
    }

    public void setDefaultThumbRes(int drawableRes) {
        this.mDefaultThumbRes = drawableRes;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.mThumbImage = thumbImage;
    }

    public void show(final Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        GridView gvShare = (GridView) layout.findViewById(R.id.grid_platform);
        // The copy fixes what each position means for the click handler while the sheet is open.
        final ArrayList<Platform> list = new ArrayList<Platform>(mPlatforms);
        gvShare.setAdapter(new ShareAdapter(context, list));
        // One column per platform keeps all entries in a single row, e.g. three platforms give
        // three columns.
        gvShare.setNumColumns(list.size());
        // Created before the listeners so that they can capture it and dismiss it.
        final Dialog dialog = new Dialog(context, R.style.NoFrameDialog);
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the sheet is gone before a toast or another app appears.
                dialog.dismiss();
                share(context, list.get(position));
            }
        });
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        layout.findViewById(R.id.btn_cancel).setOnClickListener(dismiss);
        // The cancel button and the view_null view both close the sheet without sharing.
        layout.findViewById(R.id.view_null).setOnClickListener(dismiss);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // Bottom gravity, zero decor padding and a match-parent width make the sheet span the full
        // width at the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    private void share(Context context, Platform platform) {
        // No package: only mUrl is copied, and the title and description are not used.
        if (platform.getPackageName() == null) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Share", mUrl));
            Toast.makeText(context, R.string.ssdk_copy_success, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Limiting the intent to one package sends it straight to that app, with no system
        // chooser.
        intent.setPackage(platform.getPackageName());
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        // Joins the three fields with newlines; a null field appears as the text null, e.g. title
        // "T", no description and URL "u" give "T\nnull\nu".
        intent.putExtra(Intent.EXTRA_TEXT, mTitle + "\n" + mDescription + "\n" + mUrl);
        // Null means no activity in that package handles the intent, so startActivity is only
        // reached when a target exists.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, context.getString(R.string.ssdk_not_installed, context.getString(platform.getName())), Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
