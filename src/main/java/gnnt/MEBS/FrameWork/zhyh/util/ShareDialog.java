/*
 * Shows a bottom-anchored, full-width dialog offering two share targets in a two-column grid. The
 * constructor builds the view and dialog once. show then stores the callback and displays the
 * dialog, so a tap on a target reports that target's flag to the callback and closes the dialog.
 * The cancel button and the view_null area only close it.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.shareSDK.ShareAdapter;
import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.ZCode;

import java.util.ArrayList;

public class ShareDialog
{
	private Context			mContext;
	private Dialog			mDialog;
	/**
	 * Set by show and read at tap time; while it is null, a grid tap neither reports nor
	 * dismisses.
	 */
	private OnItemClickListener mListener;

	public ShareDialog(Context context)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		GridView gvShare = (GridView) layout.findViewById(R.id.grid_platform);
		// Final so the click handler can read it; the adapter is built from this same list, so a
		// grid position indexes it directly.
		final ArrayList<Platform> list = new ArrayList<Platform>();
		list.add(new ZCode(2));
		list.add(new ZCode(1));
		gvShare.setAdapter(new ShareAdapter(context, list));
		gvShare.setNumColumns(2);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (mListener != null)
				{
					mListener.onItemClick(((ZCode) list.get(position)).getFlag());
					mDialog.dismiss();
				}
			}
		});
		layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
		layout.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mDialog.dismiss();

			}
		});
		mDialog = new Dialog(context, R.style.NoFrameDialog);
		mDialog.setContentView(layout);

		// Runs each time the dialog appears, placing it at the bottom with no decor padding and
		// the soft keyboard hidden.
		mDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			public void onShow(DialogInterface dialog)
			{
				Window window = mDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.getDecorView().setPadding(0, 0, 0, 0);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// The sheet spans the screen width at the bottom, sized to its content.
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);

			}
		});
	}

	public void show(OnItemClickListener onItemClickListener)
	{
		this.mListener = onItemClickListener;
		mDialog.show();

	}

	public static abstract interface OnItemClickListener
	{
		public abstract void onItemClick(int flag);
	}
}
