/*
 * Builds a registration link for the current market, tagged with a broker id and the logged-in
 * user id, and shows it as text and as a QR code. The base URL comes from the market whose id
 * matches MemoryData's current market. The broker id starts as the login member id, falls back to
 * DEFAULT_MEMBER, and may be edited in a dialog when the caller asks for it. Every edit goes
 * through refreshLinkAndCode, which rebuilds both the text and the bitmap. Copying, saving and
 * opening the link always rebuild the URL from the current fields.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.QRCodeUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ShareDialog;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.shareSDK.utils.ShareSDKUtil;

import java.util.ArrayList;

public class ShareRegisterActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_MEMBER = "extra_show_member";
    /**
     * Broker id used whenever the login user has no member id, so the link always carries a
     * brokerId value.
     */
    public static final String DEFAULT_MEMBER = "1001";
    /**
     * 注册链接
     */
    private String mRegisterUrl = "";
    /**
     * Added to the link as the recomandMan parameter, but only when it is not empty.
     */
    private String mUserId = "";
    /**
     * 经纪人
     */
    private String mMemberId = DEFAULT_MEMBER;
    /**
     * 经纪人编号
     */
    private TextView mTvMember;
    /**
     * 链接
     */
    private TextView mTvLink;
    private ImageView mImageCode;
    private ShareDialog mShareDialog;
    /**
     * QR image of the current link; it is replaced on each refresh, and saveImage writes whichever
     * bitmap is current.
     */
    private Bitmap mCodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_register);
        // The first market whose id equals the current market id supplies the registration base
        // URL; if none matches, mRegisterUrl stays empty and the link holds only its query
        // parameters.
        ArrayList<MarketResponseVO.MarketInfo> allMarketInfo = MemoryData.getInstance().getAllMarketInfo(this);
        for (MarketResponseVO.MarketInfo marketInfo : allMarketInfo) {
            if (marketInfo.getMarketID() == MemoryData.getInstance().getMarketID()) {
                mRegisterUrl = marketInfo.getAddURL();
                break;
            }
        }
        initView();
    }

    private void initView() {
        final TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareRegisterActivity.this.finish();
            }
        });
        // The member row stays hidden unless the starting intent sets this extra to true.
        boolean showMember = getIntent().getBooleanExtra(EXTRA_SHOW_MEMBER, false);
        mMemberId = TradeManagementInterface.getInstance().getLoginUserMemberId();
        mUserId = TradeManagementInterface.getInstance().getLoginUserId();
        if (mMemberId != null && showMember) {
            findViewById(R.id.layout_trader).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_trader_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog();
                }
            });
        }
        // From here on mMemberId is never null or empty, which showEditDialog relies on when it
        // calls length().
        if (TextUtils.isEmpty(mMemberId)) mMemberId = DEFAULT_MEMBER;
        mTvMember = (TextView) findViewById(R.id.tv_trader_id);
        mTvLink = (TextView) findViewById(R.id.tv_link);
        mTvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the link opens it in AddUserActivity, passing the freshly built URL
                // under the "ADDURL" key.
                Intent intent = new Intent(ShareRegisterActivity.this, AddUserActivity.class);
                intent.putExtra("ADDURL", getCurrentUrl());
                intent.putExtra("title", getString(R.string.app_name));
                startActivity(intent);
            }
        });
        mTvLink.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyLink();
                return true;
            }
        });

        mImageCode = (ImageView) findViewById(R.id.img_code);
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
                mShareDialog.show(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int flag) {
                        if (flag == 1) copyLink();
                        else saveImage();
                    }
                });

            }
        });

        // The link and QR code are filled in before the dialog exists; the share listener reads
        // mShareDialog only at click time, after this method has returned.
        refreshLinkAndCode();
        mShareDialog = new ShareDialog(this);
    }

    /**
     * Appends the broker and, if present, the recommender to the base URL. For example, base "X",
     * member "1001" and user "u1" give "X&brokerId=1001&recomandMan=u1", and an empty user id
     * gives "X&brokerId=1001".
     */
    private String getCurrentUrl() {

        String url = mRegisterUrl + "&brokerId=" + mMemberId;
        if (!TextUtils.isEmpty(mUserId))
            url = url + "&recomandMan=" + mUserId;
        return url;
    }

    /**
     * Updates the member text, the link text and the QR bitmap together so all three always show
     * the same URL.
     */
    private void refreshLinkAndCode() {
        mTvMember.setText(mMemberId);
        mTvLink.setText(getCurrentUrl());
        mCodeBitmap = QRCodeUtil.createQRCode(getCurrentUrl());
        mImageCode.setImageBitmap(mCodeBitmap);
    }

    /**
     * 显示编辑dialog
     */
    private void showEditDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_member, null, false);
        final EditText inputName = (EditText) view.findViewById(R.id.edt_name);
        inputName.setText(mMemberId);
        inputName.setSelection(mMemberId.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(R.string.share_register_trader)
                .setView(view)
                .setNegativeButton(R.string.SingleMarketFrameWorkNoPhone_UserCenterActivity_java_11, null)
                .setPositiveButton(R.string.SingleMarketFrameWorkNoPhone_UserCenterActivity_java_12, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is rejected with a toast and the old broker id is kept; the
                        // dialog still closes, as any positive button press does.
                        if (TextUtils.isEmpty(inputName.getText())) {
                            Toast.makeText(ShareRegisterActivity.this, R.string.share_trader_input_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // Any non-empty text is accepted as the new broker id without further
                            // checks, then the link and code are rebuilt from it.
                            mMemberId = inputName.getText().toString();
                            refreshLinkAndCode();
                        }
                    }
                });
        builder.show();
    }

    /**
     * 保存二维码图片
     */
    private void saveImage() {
        // Saves the bitmap built by the latest refresh, so an edited broker id is reflected in the
        // saved image.
        if (ShareSDKUtil.saveImage(this, mCodeBitmap, getString(R.string.share_register))) Toast.makeText(this, R.string.save_code_success, Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, R.string.save_code_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制链接到剪贴板
     */
    private void copyLink() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // getCurrentUrl is called here rather than reading mTvLink, so the copied text comes from
        // the current fields.
        ClipData clipData = ClipData.newPlainText("ShareRegister", getCurrentUrl());
        cmb.setPrimaryClip(clipData);
        Toast.makeText(ShareRegisterActivity.this, R.string.share_copy_success, Toast.LENGTH_SHORT).show();
    }
}
