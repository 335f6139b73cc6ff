/*
 * Builds the home screen: a tab strip over a ViewPager of category pages, a mute toggle, a
 * red-packet entry and a welfare reward entry with a progress ring. Categories load
 * asynchronously. getCategory either starts a request or, when offline, posts an empty
 * CategoryReponse on EventBus, and the subscriber getCategoryData builds the tabs from the
 * response or from cached JSON. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, so its subscribers only run between those calls. Several callback and listener
 * objects are given this fragment as a constructor argument, and the package-visible methods such
 * as changeTabContent and setWelfareImageAnim are the entry points they can reach.
 */
package com.pelvivel.lw.module.home.fragment;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.manager.ad.AdManager;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.home.model.CategoryBean;
import com.pelvivel.lw.module.home.model.CategoryReponse;
import com.pelvivel.lw.module.home.model.HomeWelfareData;
import com.pelvivel.lw.module.home.model.PlayEvent;
import com.pelvivel.lw.module.http.LogCallback;
import com.pelvivel.lw.module.mine.model.WelfareCircleEvent;
import com.pelvivel.lw.module.widget.CircleProgressBar;
import com.pelvivel.lw.module.widget.RewardDialog;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.ActivityUtils;
import com.pelvivel.lw.util.ChannelUtils;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;
import com.tuia.ad.Ad;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 首页列表，ViewPager 加载各频道
 */
public class HomeFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Set in onCreate. It stays null if its constructor throws, which is why the click handler and
     * onDestroy both check it before use.
     */
    private Ad ad;

    private TabLayout tabLayout;
    ViewPager viewPager;
    private com.pelvivel.lw.module.home.adapter.CategoryPagerAdapter pagerAdapter;
    private View rootView;
    private ImageView volumeBtn;
    RelativeLayout redPacketContent;
    private View noNetWork;
    /**
     * Category list in tab order. It is null until getCategoryData receives a non-empty server
     * list or a non-empty cached list. Tab i, page i and element i all refer to the same category,
     * including any inserted game item.
     */
    List<CategoryBean> categoryBeans;
    int currentIndex = 0;
    ImageView packetIcon;
    RelativeLayout rewardContent;
    ImageView rewardImg;
    private RewardDialog rewardDialog;

    int categoryId;

    /**
     * Label posted as a CategoryBean by onPageEnd. Nothing in this class changes it from its
     * initial value.
     */
    String mPriorLabel = "推荐";
    int mPriorPosition = 2;
    /**
     * True only between a reload triggered by receiverMessage and the next getCategoryData call.
     * Each EventMessage(3, 1) posted for a reload is therefore followed by exactly one
     * EventMessage(3, 2).
     */
    private boolean isRefresh = false;
    private boolean isMute = false; // 是否静音 true 静音
    String receiveRedPacketUrl;
    HomeWelfareData homeWelfareData;
    /**
     * While this is true, onMsg(WelfareCircleEvent) leaves the reward entry's visibility alone.
     * Nothing in this class sets it to false.
     */
    boolean isWelfareComplete = true; // 领福利是否已完成
    CircleProgressBar rewardCircleProgressbar;
    private int mPercent = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only to delay
     * RewardAnimationTask by 200 ms.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isVolume" preference stores the mute flag, where true means muted, and onClick
        // saves it under the same key. The default false starts with sound on.
        isMute = (boolean) SpUtils.getWithContext(getContext(),
                "isVolume", false);
        // The remembered mute applies to the players from the start.
        VideoViewManager.instance().setMute(isMute);
        // Registration happens before the view exists. getCategoryData and
        // onMsg(WelfareCircleEvent) use view fields, and getCategoryData reads them without a null
        // check, so its events are expected only after onCreateView.
        EventBus.getDefault().register(this);
        // Any exception from creating, initializing or registering the ad is only logged. In that
        // case ad may be null, or it may be created but not registered.
        try {
            // A logged-in user's id is passed as a string; otherwise an empty string is passed.
            ad = new Ad("YOUR_TUIA_APP_KEY", "YOUR_TUIA_SLOT_ID",
                    UserManager.isLogin() ? UserManager.getUserId() + "" : "");
            ad.init(getActivity(), null, new TuiaInitCallback(HomeFragment.this));
            AdManager.getInstance().register(ad);
        } catch (Exception e) {
            LogUtils.logError(TAG, "TUI YA :" + e.getMessage());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_home_activity, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        tabLayout = rootView.findViewById(R.id.tablayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        volumeBtn = rootView.findViewById(R.id.volume_btn);
        redPacketContent = rootView.findViewById(R.id.red_packet_content);
        noNetWork = rootView.findViewById(R.id.no_network);

        // A selected button means sound is on, so the selected state is the inverse of isMute.
        // onClick keeps the same rule.
        if (isMute) {
            volumeBtn.setSelected(false);
        } else {
            volumeBtn.setSelected(true);
        }

        packetIcon = rootView.findViewById(R.id.packet_icon);
        rewardCircleProgressbar = rootView.findViewById(R.id.reward_circle_progress);
        rewardContent = rootView.findViewById(R.id.reward_content);
        rewardImg = rootView.findViewById(R.id.reward_img);

        rewardDialog = new RewardDialog(getActivity());

        rewardImg.setOnClickListener(this);
        rewardContent.setOnClickListener(this);
        volumeBtn.setOnClickListener(this);
        noNetWork.setOnClickListener(this);
        redPacketContent.setOnClickListener(this);

        // These three loads run on every view creation. Category results come back through
        // getCategoryData, and red-packet and gift-ad results go to their callback objects.
        getCategory();
        getRedPacket("");
        loadHomeGiftAd();
        // The icon shakes through three cycles once per view creation. ShakeAnimationListener
        // receives the fragment.
        packetIcon.startAnimation(shakeAnimation(3));
    }

    /**
     * 首页广告
     */
    final void loadHomeGiftAd() {
        BusinessRequest.homeGiftAd(new HomeGiftAdCallback(this));
    }

    private void getCategory() {
        // When offline, an empty response is posted instead of requesting. getCategoryData then
        // falls back to the cache or the no-network view, exactly as it does for an empty server
        // reply.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            LogUtils.logDebug("HomeFragment", "checkNetWork");
            EventBus.getDefault().post(new CategoryReponse());
            return;
        }
        BusinessRequest.startGet(RequestConstants.GET_HOME_CATEGORIES
                + "?channel=" +  ChannelUtils.getChannel(), new CategoryCallback(HomeFragment.this));
    }

    /**
     * Called from both the server path and the cache path. setTabContent must run after the
     * adapter is set, because it styles tab i for every bean i and needs each of those tabs to
     * exist.
     */
    private void setCategoryData() {
        for (int i = 0; i < categoryBeans.size(); i++) {
            if (i == 0) {
                categoryBeans.get(i).getCcategoryId();
            }
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(categoryBeans.get(i).getLabel());
            tabLayout.addTab(tab);

        }
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.white)));
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new com.pelvivel.lw.module.home.adapter.CategoryPagerAdapter(categoryBeans, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setTabContent();

        viewPager.addOnPageChangeListener(new CategoryPageChangeListener(HomeFragment.this));
    }

    /**
     * 设置tabLayout的view
     */
    private void setTabContent() {
        // Each tab gets the tablayout_item custom view. Index 0 is styled as selected, which
        // matches the ViewPager's initial page.
        holder = null;
        for (int i = 0; i < categoryBeans.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tablayout_item);
            holder = new TabViewHolder(tab.getCustomView());
            holder.titleView.setText(categoryBeans.get(i).getLabel());
            if (i == 0) {
                // The selected tab gets 18sp and the others 15sp. This must stay consistent with
                // changeTabContent.
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_232323));
            } else {
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.indicatorView.setVisibility(View.INVISIBLE);
                holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabSwitchListener(HomeFragment.this));
    }

    /**
     * 可见且还没有频道数据时，重新加载频道信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(EventMessage msg) {
        // Only a type-1 message triggers a reload, and only while no categories are loaded and the
        // fragment is visible to the user. Once categories are loaded, repeated type-1 messages do
        // nothing.
        if (msg != null && msg.getType() == 1) {
            if ((categoryBeans == null || categoryBeans.size() <= 0) && getUserVisibleHint()) {
                isRefresh = true;
                EventBus.getDefault().post(new EventMessage(3, 1));
                getCategory();
            }
        }
    }

    HomeFragment.TabViewHolder holder;

    /**
     * @param index      tab的index
     * @param selectFlag 是否被选中
     */
    final void changeTabContent(int index, boolean selectFlag) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        holder = new TabViewHolder(tab.getCustomView());
        if (selectFlag) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_232323));
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.indicatorView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCategoryData(CategoryReponse response) {
        LogUtils.logDebug(TAG, "获取数据");
        // isRefresh is cleared before the response is inspected, so the closing (3, 2) message is
        // posted whether the reload succeeds, fails or falls back to the cache.
        if (isRefresh) {
            isRefresh = false;
            EventBus.getDefault().post(new EventMessage(3, 2));
        }
        // Only a non-null, non-empty list counts as success. A null response, null data or an
        // empty list all take the fallback path.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            LogUtils.logDebug(TAG, "请求返回数据");
            categoryBeans = response.getData();
            if (categoryBeans != null) {
                // 添加游戏item
                boolean gameShow = (boolean) SpUtils.get("bhsp_home_game_show", false);
                // The game tab needs both the "bhsp_home_game_show" preference and API 21 or
                // newer, the same floor GameFragment checks before starting its game view.
                if (gameShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int position = (int) SpUtils.get("bhsp_home_game_position", 2);
                    CategoryBean gameItem = new CategoryBean();
                    gameItem.setLabel("游戏");
                    gameItem.setCcategoryId(10000);
                    // The stored position is 1-based; for example, the default 2 inserts at index
                    // 1. A result below 0 becomes 1, not 0. A position past the end puts the tab
                    // last.
                    categoryBeans.add(Math.min(position - 1 < 0 ? 1 : position - 1, categoryBeans.size()), gameItem);
                }

                setCategoryData();
            }
            // A successful load hides the no-network view that an earlier failure may have shown.
            noNetWork.setVisibility(View.GONE);
        } else {
            // The fallback reads the "app_category" JSON through the application context. Nothing
            // in this class writes that key, and a list taken from the cache never gets the game
            // tab inserted.
            String cachedCategories = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "app_category", "");
            if (!TextUtils.isEmpty(cachedCategories)) {
                CategoryReponse cachedResponse = JsonUtils.fromJson(cachedCategories, CategoryReponse.class);
                categoryBeans = cachedResponse.getData();
                // A cached response with a null or empty list builds nothing and leaves the
                // no-network view in its current state.
                if (categoryBeans != null && categoryBeans.size() > 0) {
                    setCategoryData();
                }
            } else {
                noNetWork.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取首页红包广告数据
     */
    private void getRedPacket(String icon) {
        // initView passes an empty icon, and the result is handled by RedPacketCallback.
        BusinessRequest.generalRedAd(2, icon, new RedPacketCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_btn:
                // Toggling flips isMute, applies it to VideoViewManager, sets the button selected
                // when sound is on, and saves the new value so the next onCreate restores it.
                if (isMute) {
                    VideoViewManager.instance().setMute(false);
                    isMute = false;
                    volumeBtn.setSelected(true);
                } else {
                    isMute = true;
                    VideoViewManager.instance().setMute(true);
                    volumeBtn.setSelected(false);
                }

                NiuBuriedManager.getInstance().trackClickEvent("click_19", "homepage", "首页", "", "静音");
                //保存静音状态
                SpUtils.put(getContext(), "isVolume", isMute);
                break;
            case R.id.red_packet_content:
                // receiveRedPacketUrl is never assigned in this class. While it is null or empty,
                // tapping only shows a toast. When it is set, StringUtil's suffix is appended
                // before the page opens.
                if (!TextUtils.isEmpty(receiveRedPacketUrl)) {
                    ActivityUtils.openWebPage(getContext(), "", receiveRedPacketUrl + StringUtil.getSuffix(), true, true);
                    NiuBuriedManager.getInstance().trackClickEvent("click_101", "首页-领红包");
                } else {
                    ToastUtils.showSuccessToast("还不能领取哦!");
                }
                break;
            case R.id.reward_img:
            case R.id.reward_content:
            case R.id.home_video_gift_ad:
                // Any playing video is paused before the ad or the dialog appears.
                if(VideoViewManager.instance().getCurrentVideoPlayer()!=null
                        && VideoViewManager.instance().getCurrentVideoPlayer().isPlaying()) {
                    VideoViewManager.instance().getCurrentVideoPlayer().pause();
                }
                if (homeWelfareData != null) {
                    // This is an exact float comparison: only a scale of exactly 1 counts as full.
                    // In that case the ad is shown if it exists and the click is reported with the
                    // welfare id. Any other scale, or missing welfare data, opens the reward
                    // dialog instead.
                    if (homeWelfareData.getSacle() == 1f) {
                        if (ad != null) {
                            ad.show();
                        }
                        redAdClick(homeWelfareData.getId());
                    } else {
                        rewardDialog.show();
                    }
                    NiuBuriedManager.getInstance().trackClickEvent("click_103", "首页-领福利");
                } else {
                    rewardDialog.show();
                }
                break;
            default:
        }

    }

    private void redAdClick(long id) {
        BusinessRequest.redClickDraw(id, new RedClickCallback(HomeFragment.this));
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem() + 2;
    }

    /**
     * Returns "" before categories load. The current page index is valid for categoryBeans because
     * the adapter was built from that same list.
     */
    public String getCurrentLabel() {
        if (categoryBeans != null && categoryBeans.size() > 0) {
            return categoryBeans.get(viewPager.getCurrentItem()).getLabel();
        }
        return "";
    }

    //退出全屏
    public boolean onBackPressed() {
        if (VideoViewManager.instance() == null)
            return true;

        try {
            return !VideoViewManager.instance().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate. The ad is released only if it
        // was created.
        EventBus.getDefault().unregister(this);
        if (ad != null) {
            ad.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(PlayEvent event) {
        // Every PlayEvent starts a new gift-ad request.
        loadHomeGiftAd();
    }


    /**
     * Releases the current video player, then posts a CategoryBean carrying mPriorLabel, which is
     * "推荐" by default.
     */
    public void onPageEnd() {
        if (VideoViewManager.instance() != null) {
            VideoViewManager.instance().releaseVideoPlayer(true);
        }

        LogUtils.logDebug(TAG, mPriorLabel + "first---postion--->" + "afafa");
        EventBus.getDefault().post(new CategoryBean(mPriorLabel));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final void getTuiaActivity(String parameterValues) {
        BusinessRequest.getTuiaActivityAd(parameterValues, new LogCallback(TAG));
    }

    public Animation shakeAnimation(int cycleTimes) {
        // The rotation is about the view center. Because CycleInterpolator swings negative too,
        // the icon rocks between -20 and +20 degrees. With cycleTimes 3 and 800 ms, each swing
        // takes about 267 ms.
        Animation rotateAnimation = new RotateAnimation(0.0f, 20.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,//x轴长度一半（中心点）
                Animation.RELATIVE_TO_SELF, 0.5f);//y轴长度一半（中心点）
        rotateAnimation.setInterpolator(new CycleInterpolator(cycleTimes));
        rotateAnimation.setDuration(800);
        rotateAnimation.setAnimationListener(new ShakeAnimationListener(HomeFragment.this));
        return rotateAnimation;
    }

    /**
     * Percent values truncate: scale 0.456 becomes 45. For example, scale 0.456 with hasCircle
     * true skips setValue and calls setCurrentValue(45), while with hasCircle false it calls only
     * setValue(45). Scale 1 with hasCircle false sets 100 and then runs RewardAnimationTask after
     * 200 ms. Scale 1 with hasCircle true hides the image and the ring and swaps in the receiving
     * background. Scale 0 sets 0 and restores the image, the ring and the circle background.
     */
    final void setWelfareImageAnim(float scale, boolean hasCircle) {
        LogUtils.logDebug(TAG, "welfare percent:" + scale);
        if (!hasCircle || scale == 0) {
            rewardCircleProgressbar.setValue((int) (scale * 100f));
        }
        if (scale == 1f) {  // 领取福利
            if (hasCircle) {
                rewardImg.setVisibility(View.GONE);
                rewardCircleProgressbar.setVisibility(View.GONE);
                rewardContent.setBackgroundResource(R.mipmap.reveiving_16);
            } else {
                handler.postDelayed(new RewardAnimationTask(HomeFragment.this), 200);
            }
        } else if (scale == 0) {
            rewardImg.setVisibility(View.VISIBLE);
            rewardCircleProgressbar.setVisibility(View.VISIBLE);
            rewardContent.setBackgroundResource(R.drawable.shape_circle_reward);
        } else if (hasCircle && scale > 0) {
            rewardCircleProgressbar.setCurrentValue((int) (scale * 100f));
        }
    }


    /**
     * Looks up the title and indicator views inside a tablayout_item view. Both stay null if the
     * given view lacks those ids.
     */
    class TabViewHolder {
        TextView titleView;
        ImageView indicatorView;

        public TabViewHolder(View view) {
            titleView = view.findViewById(R.id.tab_layout_text);
            indicatorView = view.findViewById(R.id.circle_img);
        }
    }

    private void showNoNetWorkLayout(boolean isVisibility) {
        tabLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        noNetWork.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
    }

    /**
     * 福利未完成时，按事件显示或隐藏领福利入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(WelfareCircleEvent event) {
        // GameFragment posts false when it becomes visible and true when it is hidden, so the
        // reward entry is hidden while the game page shows. This applies only while welfare is
        // incomplete and the view exists.
        if (!isWelfareComplete && rewardContent != null) {
            rewardContent.setVisibility(event.showCircle ? View.VISIBLE : View.GONE);
        }
    }
}
