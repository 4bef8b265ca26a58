/*
 * Share tab with two text entries. One opens ShareAppActivity. The other opens
 * ShareRegisterActivity with a title and a flag passed as extras.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ShareAppActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.ShareRegisterActivity;

/**
 * 分享标签：分享应用、分享注册链接
 */
public class ShareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        view.findViewById(R.id.tv_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is the hosting MainActivity while the fragment is attached.
                startActivity(new Intent(getActivity(), ShareAppActivity.class));
            }
        });
        view.findViewById(R.id.tv_share_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareRegisterActivity.class);
                // The title is resolved here from this fragment's resources and sent as an extra.
                intent.putExtra(ShareRegisterActivity.EXTRA_TITLE, getString(R.string.share_register));
                // Sets ShareRegisterActivity's EXTRA_SHOW_MEMBER extra to true for this entry.
                intent.putExtra(ShareRegisterActivity.EXTRA_SHOW_MEMBER, true);
                startActivity(intent);
            }
        });
        return view;
    }
}
