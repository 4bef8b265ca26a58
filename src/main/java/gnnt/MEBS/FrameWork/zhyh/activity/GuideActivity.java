/*
 * Guide screen with a single start button. Pressing it records that the first run is over, opens
 * SingleInitActivity and finishes this screen so back does not return to it.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;

/**
 * 引导页：第一次运行时显示，开始按钮记下已运行过并进入启动界面
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the next screen starts.
                new SharedPreferenceUtils(GuideActivity.this).setFirstLoad(false);
                startActivity(new Intent(GuideActivity.this, SingleInitActivity.class));
                finish();
            }
        });
    }
}
