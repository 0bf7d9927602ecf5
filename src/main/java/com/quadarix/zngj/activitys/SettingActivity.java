/*
 * A settings screen that binds a title bar and a set of rows, then sends every row tap through one
 * onClick switch. Depending on the row, a tap opens another screen, clears a saved home or company
 * place, passes share text to SharedUtils, starts an update check or logs out. Login state lives
 * in SharedPreferencesUtil under user_id, and a non-null, non-empty value counts as logged in.
 * onResume reads that state each time the screen comes back, showing the masked phone, the logout
 * button and a bottom margin. The logout branch clears those keys and reverses the layout in
 * place. setListener and onResume rely on the views from initView and on share from initData.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.utils.PublicUtils;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.quadarix.zngj.utils.SharedUtils;
import com.quadarix.zngj.utils.UpdateInfo;
import com.dalretra.plambus.R;

public class SettingActivity extends BaseActivity implements OnClickListener{
    LinearLayout login;
    /**
     * Row containers used as buttons; body is only repositioned by login state and never gets a
     * click listener.
     */
    RelativeLayout clear_myhome,clear_mygs,tousu,collection,shared_wx,aboutus,update,zixun,body;
    Button zhuxiao;
    TextView user_name,phone_num;
    /**
     * Preference wrapper from initData; onClick and onResume read and write the login and
     * saved-place keys through it.
     */
    SharedPreferencesUtil share;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_layout);
        inittitle();
        
    }

    /**
     * The right button is INVISIBLE rather than GONE, so it still takes its space in the title
     * bar.
     */
    private void inittitle() {
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("更多设置");
        // The title bar buttons come from the com.iss library's resources, not this app's R.
        Button right = (Button) findViewById(com.iss.R.id.right);
        right.setVisibility(View.INVISIBLE);
        Button back = (Button) findViewById(com.iss.R.id.left);
        back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
    }
    @Override
    protected void initView() {
        super.initView();
        login=(LinearLayout) findViewById(R.id.setting_login);
        clear_myhome=(RelativeLayout) findViewById(R.id.setting_clear_myhome);
        clear_mygs=(RelativeLayout) findViewById(R.id.setting_clear_mygs);
        tousu=(RelativeLayout) findViewById(R.id.setting_my_tousu);
        zhuxiao=(Button) findViewById(R.id.login_zhuxiao);
        user_name=(TextView) findViewById(R.id.setting_nick_name);
        phone_num=(TextView) findViewById(R.id.setting_phone_num);
        body=(RelativeLayout) findViewById(R.id.setting_body);
        collection=(RelativeLayout) findViewById(R.id.setting_collection);
        shared_wx=(RelativeLayout) findViewById(R.id.setting_shared);
        aboutus=(RelativeLayout) findViewById(R.id.setting_aboutus);
        update=(RelativeLayout) findViewById(R.id.setting_update);
        zixun=(RelativeLayout) findViewById(R.id.setting_zixun);
    }
    @Override
    protected void initData() {
        super.initData();
        share=SharedPreferencesUtil.getinstance(this);
    }
    @Override
    protected void setListener() {
        super.setListener();
        login.setOnClickListener(this);
        clear_myhome.setOnClickListener(this);
        clear_mygs.setOnClickListener(this);
        tousu.setOnClickListener(this);
        zhuxiao.setOnClickListener(this);
        collection.setOnClickListener(this);
        shared_wx.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        update.setOnClickListener(this);
        zixun.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.setting_login:
            intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
            break;
        case R.id.setting_zixun:
            intent=new Intent(this, CallActivity.class);
            startActivity(intent);
            break;
        case R.id.setting_my_tousu:
            intent=new Intent(SettingActivity.this, ComplaintActivity.class);
            startActivity(intent);
            break;
        // Collection needs a login: a null or empty user_id sends the user to LoginActivity with a
        // prompt instead.
        case R.id.setting_collection:
            if(share.getString("user_id") != null &&share.getString("user_id").length()>0){
                intent=new Intent(this, CollectionActivity.class);
                startActivity(intent);
            }else{
                intent=new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            }
            
            break;
        case R.id.setting_clear_myhome:
            // Clearing writes empty strings rather than removing the keys, so the keys stay in the
            // preferences with "" as their value.
            share.setString("home_lat", "");
            share.setString("home_lon", "");
            share.setString("home_text", "");
            Toast.makeText(this, "我的家位置信息已删除", Toast.LENGTH_SHORT).show();
            break;
        case R.id.setting_clear_mygs:
            share.setString("gs_lat", "");
            share.setString("gs_lon", "");
            share.setString("gs_text", "");
            Toast.makeText(this, "我的公司位置信息已删除", Toast.LENGTH_SHORT).show();
            break;
        case R.id.setting_shared:
            new SharedUtils(this).sharedtoWX(" 查看实时公交，添加等车提醒，方便你我出行，欢迎免费体验！详情：http://www.share.example/app/zsgj/share.html [掌上公交]");
            break;
        case R.id.setting_aboutus:
            intent=new Intent(this, AboutUsActivity.class);
            startActivity(intent);
            break;
        case R.id.setting_update:
            // Constructing UpdateInfo is the whole action; the object is not kept.
            new UpdateInfo(this);
            break;
        case R.id.login_zhuxiao:
        	
            // Logout sets each user key to null, which the null checks here and in onResume treat
            // as logged out.
            share.setString("user_id", null);
            share.setString("user_avatar", null);
            share.setString("user_phonenumber", null);
            share.setString("nick_name", null);
            share.setString("create_time", null);
            share.setString("role",null);
            // The logged-in layout is undone at once, without waiting for onResume: the button is
            // hidden, the placeholder text is restored, only the top margin is kept and the login
            // row is clickable again.
            zhuxiao.setVisibility(View.GONE);
            user_name.setText("点击登录");
            phone_num.setText("参加优惠活动，获取会员特权！");
            // The cast holds only while body sits in a RelativeLayout; dip2px turns 45 dp into
            // pixels for the screen density.
            LayoutParams lay= (LayoutParams) body.getLayoutParams();
            lay.setMargins(0, PublicUtils.dip2px(this, 45), 0, 0);
            body.setLayoutParams(lay);
            login.setClickable(true);
            break;

        default:
            break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a login finished in LoginActivity shows without
        // a restart.
        if(share.getString("user_id") != null &&share.getString("user_id").length()>0){
            zhuxiao.setVisibility(View.VISIBLE);
            user_name.setText(share.getString("nick_name"));
            // Keeps the first two and the last four characters of an 11-character number, so
            // 13812345678 shows as 13****5678; the stored number needs at least 11 characters.
            phone_num.setText(share.getString("user_phonenumber").substring(0, 2)+"****"+share.getString("user_phonenumber").substring(7, 11));
            LayoutParams lay= (LayoutParams) body.getLayoutParams();
            // When logged in, body gets a 45 dp bottom margin as well as the top one, and the
            // logout branch removes it.
            lay.setMargins(0, PublicUtils.dip2px(this, 45), 0, PublicUtils.dip2px(this, 45));
            body.setLayoutParams(lay);
            // Disables the login row so tapping the shown name does not reopen LoginActivity.
            login.setClickable(false);
        }else{
            login.setClickable(true);
        }
    }
}
