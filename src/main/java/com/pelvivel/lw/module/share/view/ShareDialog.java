/*
 * Sends a share request for a link. For WeChat, share builds a web-page message and sends it
 * through IWXAPI with a chat or Moments scene. For QQ, it builds a Umeng UMWeb whose outcome
 * ResultListener shows as a toast. Any other share type does nothing. The constructor keeps no
 * state, so each share call works only from its arguments.
 */
package com.pelvivel.lw.module.share.view;

import android.app.Activity;

import com.pelvivel.lw.common.share.bean.ShareContent;
import com.pelvivel.lw.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web link to the platform of the content's share type: WeChat chat (1) and Moments (2)
 * through the WeChat SDK, QQ (5) through Umeng share.
 */
public class ShareDialog {
    /**
     * Both creates the WeChat API object and registers the app before sending.
     */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public ShareDialog(Activity activity, String title, ShareContent content) {
    }

    public void share(Activity activity, ShareContent content) {
        int type = content.getShareType();
        if (type == 1 || type == 2) {
            // Type 1 maps to WXSceneSession and type 2 to WXSceneTimeline; the scene is the only
            // difference between them.
            shareToWeChat(activity, content, type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        } else if (type == 5) {
            UMWeb web = new UMWeb(content.getLinkUrl());
            web.setTitle(content.getTitle());
            web.setDescription(content.getDescription());
            // The thumbnail comes from the image url; the WeChat path sets no thumbnail.
            web.setThumb(new UMImage(activity, content.getImageUrl()));
            // Umeng runs the share and reports the end state to ResultListener.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web).setCallback(new ResultListener(activity)).share();
        }
    }

    private static void shareToWeChat(Activity activity, ShareContent content, int scene) {
        // The true flag asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        // Without WeChat installed, the user gets a toast and no request is built.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showSuccessToast(activity, "请先安装微信");
            return;
        }
        // The app id is registered before sendReq so WeChat accepts the request.
        api.registerApp(WECHAT_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = content.getLinkUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = content.getTitle();
        message.description = content.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-stamped transaction tag lets WeChat's reply be matched to this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /** Tells the user how a QQ share ended. */
    static class ResultListener implements UMShareListener {
        final Activity activity;

        ResultListener(Activity activity) {
            this.activity = activity;
        }

        /**
         * Nothing is shown when the share starts; only the three end states show a toast.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showSuccessToast(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showSuccessToast(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showSuccessToast(activity, "分享已取消");
        }
    }
}
