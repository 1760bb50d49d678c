/*
 * Builds the review and management menu. Each row opens one review or admin screen, and most rows
 * are shown or hidden by the signed-in account's permissions. onCreate makes this activity the
 * click listener for every row, then asks AppAcountCache about six permissions and sets each gated
 * row to VISIBLE or GONE. onClick maps the clicked view's id to a target activity class and opens
 * it through ProxyActivityManager, or finishes on the back button. Visibility is decided only in
 * onCreate, so a permission change shows up only when the screen is created again.
 */
package com.renledex.quting.activity.main.my.review;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.review.album.ReviewAlbumListActivity;
import com.renledex.quting.activity.main.my.review.app.ADManagerActivity;
import com.renledex.quting.activity.main.my.review.app.AppUpdateActivity;
import com.renledex.quting.activity.main.my.review.article.ReviewArticleListActivity;
import com.renledex.quting.activity.main.my.review.auth.ReviewAuthListActivity;
import com.renledex.quting.activity.main.my.review.auth.ReviewOthersActivity;
import com.renledex.quting.activity.main.my.review.music.ReviewMusicListActivity;
import com.renledex.quting.activity.main.my.review.permissions.PermissionUserListActivity;
import com.renledex.quting.activity.main.my.review.product.ReviewProductListActivity;
import com.renledex.quting.activity.main.my.review.productlrc.ReviewProductLrcListActivity;
import com.renledex.quting.activity.main.my.review.topic.ReviewTopicListActivity;
import com.renledex.quting.activity.main.my.review.web.ReviewWebHostListActivity;
import com.renledex.quting.activity.main.my.review.web.ReviewWebSiteActivity;
import com.renledex.quting.activity.main.my.review.web.ReviewWebSiteSearchActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.constant.UserConstants;

/**
 * The activity is its own click listener. Each of the 15 ids registered in onCreate has a matching
 * case in onClick, and any new row needs both the registration and a case.
 */
public class AppManagerActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must contain every id looked up below. findViewById returns null for a
        // missing id, and the chained setOnClickListener call would then throw.
        setContentView(R.layout.activity_app_manager);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("App管理审核页面");
        // Listeners are attached to every row, including rows that are hidden further down; a row
        // set to GONE cannot be tapped.
        findViewById(R.id.rl_app_album).setOnClickListener(this);
        findViewById(R.id.rl_app_article).setOnClickListener(this);
        findViewById(R.id.rl_app_product).setOnClickListener(this);
        findViewById(R.id.rl_app_product_lrc).setOnClickListener(this);
        findViewById(R.id.rl_app_music).setOnClickListener(this);
        findViewById(R.id.rl_app_auth_user).setOnClickListener(this);
        findViewById(R.id.rl_permission).setOnClickListener(this);
        findViewById(R.id.rl_others).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_app_topic).setOnClickListener(this);
        findViewById(R.id.rl_app_ad_manager).setOnClickListener(this);
        findViewById(R.id.rl_app_update_manager).setOnClickListener(this);
        findViewById(R.id.rl_web_review_manager).setOnClickListener(this);
        findViewById(R.id.rl_web_site_manager).setOnClickListener(this);
        // The back button and rl_web_site_manager get no visibility call below, so they appear as
        // the layout declares them whatever the account's permissions.
        findViewById(R.id.rl_web_submit_manager).setOnClickListener(this);
        // Each check passes one single-bit permission, and each variable name gives its bit number.
        // For example, REVIEW_ALL_OTHERS_ARTICLE (0x40) is 1<<6 and MANAGER_TOPIC (0x4000) is 1<<14.
        boolean hasPermission6 = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_REVIEW_ALL_OTHERS_ARTICLE);
        // The product permission gates two rows: rl_app_product and rl_app_product_lrc.
        boolean hasPermission5 = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_REVIEW_ALL_OTHERS_PRODUCT);
        boolean hasPermission7 = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_REVIEW_ALL_OTHERS_MUSIC);
        boolean hasPermission10 = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_REVIEW_ALL_OTHERS_AUTH);
        // The super permission alone gates seven rows: permissions, others, ads, updates, web
        // review, web submit and albums.
        boolean hasPermission1 = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER);
        boolean hasPermission14 = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_MANAGER_TOPIC);
        // Each gated row is VISIBLE only when its flag is true, and GONE otherwise, so it takes up
        // no space in the layout. Every flag is read once and reused for all the rows it controls.
        findViewById(R.id.rl_app_article).setVisibility(hasPermission6 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_product).setVisibility(hasPermission5 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_product_lrc).setVisibility(hasPermission5 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_music).setVisibility(hasPermission7 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_auth_user).setVisibility(hasPermission10 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_topic).setVisibility(hasPermission14 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_permission).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_others).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_ad_manager).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_update_manager).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_web_review_manager).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_web_submit_manager).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_app_album).setVisibility(hasPermission1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The switch is on the clicked view's id. An id with no case does nothing, which matters
        // if a row is added to the layout without a case here.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Every row case passes this activity and the target class to ProxyActivityManager,
            // which starts the screen; no extras are passed, so each target starts with no input
            // from this menu.
            case R.id.rl_app_album:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewAlbumListActivity.class);
                break;
            case R.id.rl_app_article:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewArticleListActivity.class);
                break;
            case R.id.rl_web_review_manager:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewWebHostListActivity.class);
                break;
            // This row opens the site search screen, and it is the one row whose visibility
            // onCreate does not set.
            case R.id.rl_web_site_manager:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewWebSiteSearchActivity.class);
                break;
            case R.id.rl_app_product:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewProductListActivity.class);
                break;
            case R.id.rl_app_product_lrc:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewProductLrcListActivity.class);
                break;
            case R.id.rl_app_music:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewMusicListActivity.class);
                break;
            case R.id.rl_app_topic:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewTopicListActivity.class);
                break;
            case R.id.rl_app_auth_user:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewAuthListActivity.class);
                break;
            case R.id.rl_web_submit_manager:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewWebSiteActivity.class);
                break;
            // This case can only be reached when the super permission was present in onCreate,
            // because the row is GONE otherwise.
            case R.id.rl_permission:
                ProxyActivityManager.getInstance().startActivity(getActivity(), PermissionUserListActivity.class);
                break;
            case R.id.rl_app_update_manager:
                ProxyActivityManager.getInstance().startActivity(getActivity(), AppUpdateActivity.class);
                break;
            case R.id.rl_others:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewOthersActivity.class);
                break;
            // Like the other super-permission rows, the ad manager row is hidden unless the super
            // flag was true.
            case R.id.rl_app_ad_manager:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ADManagerActivity.class);
                break;
        }
    }
}
