/*
 * Shows the signed-in user's profile screen: cached account details, server-fetched counts and
 * labels, a shortcut grid that opens feature screens, and a paged list of the user's works.
 * onLazyLoad fills the header from AppAcountCache at once, then asks UserNetController for fresh
 * user info and loads the first page; onGetUserInfoSuccess repaints the header and initPersonInfo
 * applies login-dependent visibility. Scrolling fades the title bar in, and reaching the bottom of
 * the scroll content requests the next page, with mCurrentPageIndex shared between the scroll
 * handler, the reload path and the network callback. A MyHomeDataEvent on EventBus triggers a
 * reload or a reset to the logged-out state.
 */
package com.renledex.quting.activity.main.my;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.main.chat.add.group.SearchForAddGroupActivity;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.activity.main.my.followfans.FollowFansActivity;
import com.renledex.quting.activity.main.my.mp3totext.Mp3ToTextListActivity;
import com.renledex.quting.activity.main.my.report.ReportTimeActivity;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3ListActivity;
import com.renledex.quting.activity.main.websits.WebSitesActivity;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.userauth.UserAuthStep1Activity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.UserLabelInfo;
import com.renledex.quting.bean.event.MyHomeDataEvent;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.DocParserMangager;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.manager.tts.set.TTSActivity;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.AvatarImageView;
import com.renledex.quting.view.flowlayout.FlowLayout;
import com.renledex.quting.view.flowlayout.TagAdapter;
import com.renledex.quting.view.flowlayout.TagFlowLayout;
import com.renledex.quting.webview.agentwebX5.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kakrot.tiktok.widget.ScaleScrollView;
import org.kakrot.tiktok.widget.ScrollSetListener;
import org.kakrot.tiktok.widget.TitleLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMyFragment extends BaseFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener
        ,UserNetController.UserNetListener
        ,ScrollSetListener {
    /**
     * Passed as the request code both when launching the login screen and when checking results in
     * onActivityResult, so any RESULT_OK from either flow enters the document-import branch there.
     */
    private static final int REQUEST_CODE_GET_DOC = 1;

    @BindView(R.id.scrollView)
    public ScaleScrollView scrollView;

    @BindView(R.id.tab1)
    public View tab1;


    @BindView(R.id.banner)
    public ImageView mBanner;//背景图

    @BindView(R.id.finish)
    public View finish;

    @BindView(R.id.iv_img_avatar)
    public AvatarImageView mImageViewPerson;//头像

    @BindView(R.id.tv_my_user_name)
    public TextView tv_my_user_name;
    @BindView(R.id.tv_follow_num)
    public TextView mTextViewFollowNum;//我的关注
    @BindView(R.id.tv_fans_num)
    public TextView mTextViewFansNum;//我的粉丝
    @BindView(R.id.tv_get_praise_num)
    public TextView mTextViewPraiseNum;//我获得的赞

    @BindView(R.id.tv_introduce)
    public TextView mTextViewIntroduce;//简介

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.id_flowlayout)
    public TagFlowLayout mFlowLayout;

    @BindView(R.id.tv_auth_button)//实名认证
    public TextView tv_auth_button;
    @BindView(R.id.tv_main_app_23)//小说网站
    public View tv_main_app_23;


    /**
     * Zero-based page counter; getProductInfoList sends it multiplied by 10 as the offset, and it
     * advances only after a response whose retCode is "0000".
     */
    private int mCurrentPageIndex;
    /**
     * Latest user info from the server; stays null until onGetUserInfoSuccess has run once.
     */
    private UserInfo mUserInfo;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private TitleLayout titleLayout;
    private View statusView;

    /**
     * Reused by onScrollChange to blend the title text colour from transparent to white as the
     * header scrolls away.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Solid fill for the status strip and title bar once the header has scrolled fully under them.
     */
    private int colorPrimary = CMAndroidViewUtil.getColor(R.color.app_blue_dark);

    @Override
    public int getLayoutId(){
        return R.layout.main_fragment_my;
    }

    @Override
    public void initView(View view){
        // The status strip is sized to the system status bar height and starts transparent, so the
        // banner shows behind the bar until scrolling recolours it.
        statusView = view.findViewById(R.id.statusView);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mBanner.setOnClickListener(this);
        // Gives the scroll view the banner as the view it scales on overscroll; this fragment also
        // listens to scroll changes for the title fade and paging.
        scrollView.setTargetView(mBanner);
        scrollView.setOnScrollChangeListener(this);
        finish.setVisibility(View.INVISIBLE);

        titleLayout = (TitleLayout) view.findViewById(R.id.title_layout);

        mImageViewPerson.setOnClickListener(this);
        mTextViewIntroduce.setOnClickListener(this);

        view.findViewById(R.id.banner).setOnClickListener(this);
        view.findViewById(R.id.iv_img_avatar).setOnClickListener(this);
        view.findViewById(R.id.menu).setOnClickListener(this);
        view.findViewById(R.id.tv_auth_button).setOnClickListener(this);
        view.findViewById(R.id.tv_button1).setOnClickListener(this);
        view.findViewById(R.id.tv_button2).setOnClickListener(this);
        view.findViewById(R.id.rl_my_get_praise).setOnClickListener(this);
        view.findViewById(R.id.rl_my_follow).setOnClickListener(this);
        view.findViewById(R.id.rl_my_fans).setOnClickListener(this);

        view.findViewById(R.id.tv_main_app_11).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_12).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_13).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_14).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_21).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_22).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_23).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_24).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_31).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_32).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_33).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_34).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_41).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_42).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_43).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_44).setOnClickListener(this);

        // Tapping any label chip opens profile editing, but only after the same network and login
        // check used for every other click.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (checkNetEnableLogined()) {
                    ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
                }
                return true;
            }
        });

        // The adapter starts empty and is filled by getProductInfoList, which replaces the data on
        // page 0 and appends on later pages.
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        ArrayList<ProductUserInfo> list = new ArrayList<>();

        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), list);
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the dislike icon inside a row is handled; it removes the row locally
                // without any network call.
                if (view != null && view.getId() == R.id.iv_listitem_dislike) {
                    mQuickAdapter.remove(position);
                }
            }
        });

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo info = mQuickAdapter.getItem(position);
                PlayPoemActivity.startActivity(getActivity(), info);
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo product = mQuickAdapter.getItem(position);
                AppAcountCache.getLoginPhone();
                if (product != null) {
                    AppAcountCache.isAppManager();
                }
                return true;
            }
        });

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, mRecyclerView);

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when initView runs again on an already registered fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including the avatar and banner, is gated here: with no network a toast is
        // shown, and when logged out the login screen opens instead of the target.
        if (!checkNetEnableLogined()) return;
        switch (v.getId()) {
            case R.id.iv_img_avatar:
                // The final flag tells HeadImageActivity whether the URL is the avatar (true) or
                // the banner background (false), both for the logged-in user's id.
                HeadImageActivity.startActivity(getActivity(), AppAcountCache.getLoginHeadUrl(), AppAcountCache.getLoginUserId(), true);
                break;
            case R.id.banner:
                HeadImageActivity.startActivity(getActivity(), AppAcountCache.getLoginHeadBgUrl(),
                        AppAcountCache.getLoginUserId(), false);
                break;
            case R.id.menu:
                ProxyActivityManager.getInstance().startActivity(getActivity(), SettingActivity.class);

                break;
            case R.id.tv_auth_button:
                // Status 1 shows the pending message and 2 the approved message; any other value,
                // including 0, starts the identity verification flow.
                if (AppAcountCache.getAuthStatus() == 1) {
                    ToastUtil.show("审核中，请耐心等待");
                } else if (AppAcountCache.getAuthStatus() == 2) {
                    ToastUtil.show("审核通过，已经认证");
                } else {//去实名认证
                    //身份证正面
                    ProxyActivityManager.getInstance().startActivity(getActivity(), UserAuthStep1Activity.class);
                }
                break;
            case R.id.rl_my_fans:
                // The second argument selects the list: 1 for fans, 0 for followed users on the
                // next case.
                FollowFansActivity.startActivity(getActivity(), 1, AppAcountCache.getLoginUserId());
                break;
            case R.id.rl_my_follow:
                FollowFansActivity.startActivity(getActivity(), 0, AppAcountCache.getLoginUserId());
                break;
            case R.id.rl_my_get_praise:
                ToastUtil.show("你共获取" + AppAcountCache.getLoginUserPraiseNum() + "个点赞");
                break;
            case R.id.tv_button1://编辑个人资料
                ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
                break;
            case R.id.tv_button2:
                startActivity(new Intent(getActivity(), SearchForAddGroupActivity.class));
                break;
            case R.id.tv_main_app_11://听文字，语音朗读
                ProxyActivityManager.getInstance().startActivity(getActivity(), TTSActivity.class);
                break;
            case R.id.tv_main_app_12://文字转语音
                ProxyActivityManager.getInstance().startActivity(getActivity(), TextToMp3ListActivity.class);
                break;
            case R.id.tv_main_app_13://语音转文字
                ProxyActivityManager.getInstance().startActivity(getActivity(), Mp3ToTextListActivity.class);
                break;
            case R.id.tv_main_app_14://网页翻译
                // Opens the translation web view with an empty starting text.
                WebViewHelper.startWebViewForFanyi(getActivity(), "");
                break;
            case R.id.tv_main_app_21://外语学习
                // The title string and the number are handed straight to WebSitesActivity; the
                // tv_main_app_23 case below passes 16 in the same way.
                WebSitesActivity.startActivity(getActivity(), "外语学习", 8);
                break;
            case R.id.tv_main_app_22:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReportTimeActivity.class);
                break;
            case R.id.tv_main_app_23://小说网站
                WebSitesActivity.startActivity(getActivity(), "小说网站", 16);
                break;
            case R.id.tv_main_app_31:
                // The eight history shortcuts map in grid order to indexes 0 to 7, e.g.
                // tv_main_app_34 passes 3 and tv_main_app_44 passes 7.
                HistoryActivity.startActivity(getActivity(), 0);
                break;
            case R.id.tv_main_app_32:
                HistoryActivity.startActivity(getActivity(), 1);
                break;
            case R.id.tv_main_app_33:
                HistoryActivity.startActivity(getActivity(), 2);
                break;
            case R.id.tv_main_app_34:
                HistoryActivity.startActivity(getActivity(), 3);
                break;
            case R.id.tv_main_app_41:
                HistoryActivity.startActivity(getActivity(), 4);
                break;
            case R.id.tv_main_app_42:
                HistoryActivity.startActivity(getActivity(), 5);
                break;
            case R.id.tv_main_app_43:
                HistoryActivity.startActivity(getActivity(), 6);
                break;
            case R.id.tv_main_app_44:
                HistoryActivity.startActivity(getActivity(), 7);
                break;
        }
    }

    @Override
    public void onLazyLoad(){
        //填充个人信息
        if(AppAcountCache.getLoginIsLogined()){
            // Shows cached values first so the header is filled before the server reply; the
            // empty-sign case gets a prompt text instead of a blank.
            if(!TextUtils.isEmpty(AppAcountCache.getLoginUserSign())){
                mTextViewIntroduce.setText(AppAcountCache.getLoginUserSign());
            }else{
                mTextViewIntroduce.setText("编辑简介，让更多人认识你吧");
            }
            mImageViewPerson.setImageUrlAddV(AppAcountCache.getLoginHeadUrl(),false,0);
            if(!TextUtils.isEmpty(AppAcountCache.getLoginHeadBgUrl())){
                GlideUtils.load(getContext(), AppAcountCache.getLoginHeadBgUrl(), mBanner);
            }else {
                // A fixed default image URL is used whenever no background URL is cached;
                // onGetUserInfoSuccess applies the same fallback.
                GlideUtils.load(getContext(), "http://img.example/my_banner_bg.jpg", mBanner);
            }

            tv_my_user_name.setText(AppAcountCache.getLoginUserName());
            titleLayout.setTitle(AppAcountCache.getLoginUserName());

            // Runs asynchronously and reports back through onGetUserInfoSuccess or
            // onGetUserInfoError on this fragment.
            UserNetController.getInstance().excuteGetUserInfoById(AppAcountCache.getLoginUserId(),this);

            // Resetting to 0 makes the first page replace the list instead of appending to
            // whatever an earlier load left in the adapter.
            mCurrentPageIndex = 0;
            getProductInfoList(mCurrentPageIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results are ignored entirely; for OK results, the data Intent and its extras may
        // be null, and fileInfo then stays null so nothing below runs.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_GET_DOC:
                    Bundle extras = data != null ? data.getExtras() : null;
                    FileInfo fileInfo = extras != null ? (FileInfo)extras.getParcelable("PARAM_FILE_INFO") : null;
                    //判断文件大小
                    if(fileInfo != null && fileInfo.fileSize>1024*1024){
                        ToastUtil.show("文件大于1MB暂不支持朗读");
                        return;
                    }

                    // A file without a mime type is skipped; one with a mime type other than the
                    // three below saves nothing but still opens ReadTextActivity.
                    if(fileInfo!= null && !TextUtils.isEmpty(fileInfo.mimeType)){
                        LogUtils.e(TAG,"mimeType="+fileInfo.mimeType);
                        // The title is the file name with its extension removed, and it is stored
                        // with the extracted text in the read history.
                        String title =  CMStringFormat.deleteFileExtension(fileInfo.fileName);
                        String content = "";
                        if(fileInfo.mimeType.equals("application/msword")){
                            content = DocParserMangager.getInstance().readWord(fileInfo.filePath);//获取doc文档中的数据
                            DBReadTextManager.getInstance().saveTextToDBHistory(4096,title,content);
                        }else if(fileInfo.mimeType.equals("text/plain")){
                            // Plain text is decoded with the charset detected from the file itself
                            // rather than a fixed encoding.
                            String charset = FileUtil.getCharset(fileInfo.filePath);
                            content = FileUtil.getFileOutputString(fileInfo.filePath,charset);
                            DBReadTextManager.getInstance().saveTextToDBHistory(2048,title,content);
                        }else if(fileInfo.mimeType.equals("application/pdf")){
                            content = DocParserMangager.getInstance().readPdf(fileInfo.filePath);
                            LogUtils.e(TAG,"pdf content="+content);
                            DBReadTextManager.getInstance().saveTextToDBHistory(8192,title,content);
                        }
                        //保存到数据库，上次阅读的时候读取数据库
                        ReadTextActivity.startActivity(getActivity());
                    }
                    break;
            }
        }
    }




    /**
     * Returns true only when the network is available and the account is logged in; both other
     * outcomes return false after a toast or after launching login.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {//已登录
                return true;
            } else {
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                // Login is started for a result from this fragment, so its OK result comes back
                // through onActivityResult with REQUEST_CODE_GET_DOC.
                startActivityForResult(intent1, REQUEST_CODE_GET_DOC);
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(titleLayout!=null&&statusView!=null){
            // Distance the page must scroll before tab1 reaches the underside of the status strip
            // and title bar; e.g. tab1 top 600, title 120, strip 80 gives 400.
            int dd = (tab1.getTop() - titleLayout.getHeight() - statusView.getHeight());
            float h = (float) (dd);

            // Scroll progress as a fraction of that distance: with h = 400, scrollY 300 gives 0.75
            // and scrollY 400 gives 1.0.
            float ff = v.getScrollY() * 1.0f / h;
            float alpha = 1.0f;
            // At or past the full distance the bars turn solid, the title is fully white, and
            // title-bar clicks are turned off; below it they stay transparent and clickable.
            if (ff >= 1.0f) {
                //改变颜色
                statusView.setBackgroundColor(colorPrimary);
                titleLayout.setBackgroundColor(colorPrimary);
                titleLayout.setEnabledClick(false);
            } else {
                titleLayout.setEnabledClick(true);
                // The title stays invisible for the first 70% of the distance, then fades in
                // linearly: ff 0.75 gives (0.75 - 0.7) / 0.3 ≈ 0.17, ff 0.85 gives 0.5.
                if (ff < 0.7) {
                    alpha = 0f;
                } else {
                    alpha = (ff - 0.7f) / 0.3f;
                }
                statusView.setBackgroundColor(Color.TRANSPARENT);
                titleLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Interpolates from 0 (fully transparent) to opaque white, so alpha 0.5 yields
            // half-transparent white title text.
            Integer evaluate = (Integer) evaluator.evaluate(alpha, 0, Color.WHITE);
            titleLayout.setTitleColor(evaluate);
        }

        //上啦刷新
        final View view = scrollView.getChildAt(0);
        // True only when the visible bottom edge equals the content height exactly, i.e. the user
        // has reached the end; it requests the page at the current counter.
        if (scrollView.getHeight() + scrollView.getScrollY() == view.getHeight()) {
            //滑到底部
            getProductInfoList(mCurrentPageIndex);
        }
    }

    @Override
    public void onSerCurrentView(View view, int percent) {

    }


    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo,int flag) {
        // The reply arrives asynchronously, so it is dropped when there is no data or the host
        // activity is gone or finishing.
        if(userInfo == null || getActivity()==null || getActivity().isFinishing()){
            return;
        }
        mUserInfo = userInfo;
        // Counts are prefixed with an empty string so the int is shown as text rather than treated
        // as a string resource id.
        mTextViewFollowNum.setText(""+mUserInfo.getUserFollowNum());//我的关注
        mTextViewFansNum.setText(""+mUserInfo.getUserFansNum());//我的粉丝
        mTextViewPraiseNum.setText(""+mUserInfo.getUserPraiseNum());//我获得的赞
        LogUtils.e(TAG," userInfo.getUserSign()="+ mUserInfo.getUserSign());
        if(!TextUtils.isEmpty( mUserInfo.getUserSign())){
            mTextViewIntroduce.setText(mUserInfo.getUserSign());
        }else {
            mTextViewIntroduce.setText("编辑简介，让更多人认识你吧");
        }

        // This overload draws from the full UserInfo with the red accent colour, unlike the
        // cached-URL call in onLazyLoad.
        mImageViewPerson.setImageUrlAddV(userInfo, CMAndroidViewUtil.getColor(R.color.app_red));
        if(!TextUtils.isEmpty(mUserInfo.getUserHeadImageBg())){
            GlideUtils.load(getContext(), mUserInfo.getUserHeadImageBg(), mBanner);
        }else {
            GlideUtils.load(getContext(), "http://img.example/my_banner_bg.jpg", mBanner);
        }
        tv_my_user_name.setText(mUserInfo.getUserName());
        titleLayout.setTitle(mUserInfo.getUserName());

        // initPersonInfo runs last and reloads the banner from the cached background URL, so the
        // cache value decides the final banner image.
        showUserLabels(mUserInfo);
        initPersonInfo();
    }

    /**
     * Builds the chips under the name: at most one chip for sex icon plus age, one for location,
     * or a single "+标签" placeholder when neither exists.
     */
    private void showUserLabels(UserInfo userInfo){
        List<UserLabelInfo> list = new ArrayList<>();
        if(userInfo!=null){
            UserLabelInfo labelInfo = new UserLabelInfo();
            // Sex 1 picks the male icon and any other positive value the female icon; 0 or below
            // leaves the chip without an icon.
            if(userInfo.getUserSex()>0){
                labelInfo.setLebelLeftIcon(userInfo.getUserSex()==1?R.mipmap.person_user_male:R.mipmap.person_user_falmale);
            }
            if(userInfo.getUserMyBirthday()>0){
                labelInfo.setLebelName(CMStringFormat.getBirthdayAge(userInfo.getUserMyBirthday())+"岁");
            }
            // The sex/age chip is added only if it has an age text or an icon; e.g. sex 1 with no
            // birthday still adds a chip showing just the male icon.
            if(!TextUtils.isEmpty(labelInfo.getLebelName())||labelInfo.getLebelLeftIcon()>0){
                list.add(labelInfo);
            }

            if(!TextUtils.isEmpty(userInfo.getUserLocation())){
                list.add(new UserLabelInfo(userInfo.getUserLocation()));
            }
        }
        if(list.size()==0){
            list.add(new UserLabelInfo("+标签"));
        }
        // A fresh adapter replaces the previous one on each call, so old chips are not merged with
        // new ones.
        mFlowLayout.setAdapter(new TagAdapter<UserLabelInfo>(list) {
            @Override
            public View getView(FlowLayout parent, int position, UserLabelInfo userLabelInfo) {
                TextView mBottomTv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.word_text_view,
                        mFlowLayout, false);
                mBottomTv.setText(userLabelInfo.getLebelName());
                // Icon ids are treated as set only when positive, matching the check used when
                // building the chip.
                if(userLabelInfo.getLebelLeftIcon()>0){
                    CMAndroidViewUtil.setTextViewLeftDrawable(mBottomTv,userLabelInfo.getLebelLeftIcon());
                }
                return mBottomTv;
            }
        });
    }

    @Override
    public void onGetUserInfoError(String msg) {
        ToastUtil.show(msg);

    }

    /**
     * Delivered on the main thread so the handler can touch views directly; events are ignored
     * while the host activity is missing or finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayoutData(MyHomeDataEvent event) {
        if(event ==null || getActivity()==null || getActivity().isFinishing()){
            return;
        }
        if (AppAcountCache.getLoginIsLogined()) {
            // When logged in, only an event flagged as a main-account change triggers a full
            // reload; when logged out the screen is reset to empty values.
            if(event.isMainAcountDataChange()){
                onLazyLoad();
            }

        }else{
            initPersonInfo();
        }
    }

    /**
     * Applies the login-dependent state: logged in shows the cached name and banner, logged out
     * clears text, counts, avatar, banner and chips back to defaults.
     */
    private void initPersonInfo() {
        if (AppAcountCache.getLoginIsLogined()) {
            String name = AppAcountCache.getLoginUserName();
            titleLayout.setTitle(name);
            tv_my_user_name.setText(name);
            GlideUtils.load(getContext(), AppAcountCache.getLoginHeadBgUrl(), mBanner);
            tv_auth_button.setVisibility(View.GONE);
            LogUtils.e(TAG,"AppAcountCache.getAuthStatus()="+AppAcountCache.getAuthStatus());
            // The novel-site shortcut is made visible only when AdsMangers.isAdOn(false) is true;
            // when logged out it is always hidden but still takes its space.
            if(AdsMangers.isAdOn(false)){
                tv_main_app_23.setVisibility(View.VISIBLE);
            }
        } else {
            titleLayout.setTitle("");
            tv_my_user_name.setText("");
            mTextViewFollowNum.setText("0");//我的关注
            mTextViewFansNum.setText("0");//我的粉丝
            mTextViewPraiseNum.setText("0");//我获得的赞
            mTextViewIntroduce.setText("");
            mBanner.setImageResource(R.mipmap.my_banner_bg);
            mImageViewPerson.reSetDefault();
            // The flow layout may not have an adapter yet if user info never arrived, so chips are
            // cleared only when one exists.
            if(mFlowLayout!=null && mFlowLayout.getAdapter()!=null){
                mFlowLayout.getAdapter().clearData();
            }
            tv_auth_button.setVisibility(View.GONE);
            tv_main_app_23.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Product type sent with every list request from this screen.
     */
    private int mChannelCode = 106;
    /**
     * 拉取作品列表
     */
    private void getProductInfoList(final int pageIndex) {
        // Offline requests stop here with a toast, so the page counter is not advanced.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        LogUtils.e(TAG,"getProductInfoList() mChannelCode="+mChannelCode+" pageIndex="+pageIndex);
        OKHttpManager mInstance = OKHttpManager.getInstance();
        JSONObject jsonObject = mInstance.buildRequstParamJson();
        try {
            jsonObject.put("productType", mChannelCode);
            // The server field named pageIndex receives an item offset: page 0 sends 0, page 2
            // sends 20, with a page size of 10.
            jsonObject.put("pageIndex", pageIndex * 10);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole parameter object is encrypted and sent as a form body; the reply data is
        // decrypted before the "productList" array is read.
        JSONObject jsonObjectEncrypt = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = mInstance.getAppBusinessLangsonghui().getProductByType(
                mInstance.buildRequestFormBody(jsonObjectEncrypt.toString()));

        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        //不成功
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }

                    AppBean<AppData> responseAppBean = response.body();
                    if (responseAppBean == null) return;

                    // Only retCode "0000" is treated as success; any other code leaves the list
                    // and the page counter unchanged.
                    if ("0000".equals(responseAppBean.retCode)) {
                        if (responseAppBean.data != null) {
                            //解密数据。
                            String jsonArray = JsonParserManager.getContentFromJson(
                                    RequRespUtil.excuteRepsAppBean(responseAppBean.data, true).app_service_resp_de, "productList");
                            List<ProductUserInfo> list = FastJsonHelper.parserJsonToList(jsonArray, ProductUserInfo.class);
                            if (list != null) {
                                LogUtils.e(TAG, " list size=" + list.size());
                                // Page 0 replaces the adapter's items, later pages are appended
                                // after the existing ones.
                                if (pageIndex == 0) {
                                    mQuickAdapter.setNewData(list);
                                } else {
                                    mQuickAdapter.addData(list);
                                }
                                // A full page of 10 or more keeps load-more enabled; a shorter
                                // page, including an empty one, marks the end of the list.
                                if (list.size() >= 10) {
                                    mQuickAdapter.loadMoreComplete();
                                } else {
                                    mQuickAdapter.loadMoreEnd();
                                }
                            }
                        }
                        // Advances even when data is null or unparsable, so the next bottom-scroll
                        // request asks for the following offset.
                        mCurrentPageIndex++;
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no further MyHomeDataEvent reaches this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
