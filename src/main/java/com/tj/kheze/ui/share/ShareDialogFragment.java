/*
 * Shows a bottom share panel for one Shareable and sends it to WeChat chat, WeChat Moments, QQ or
 * Weibo, or posts text-size and copy-link events to the news detail page over EventBus. Each share
 * reads its title, subtitle, URL and image from the same Shareable, loading the image first and
 * falling back to a bundled icon. Results come back three ways: WeChat through an app-local
 * broadcast caught by MyReciever, QQ through BaseUiListener, and Weibo through the static
 * doResultIntent, which the hosting activity must call from onNewIntent. Successful QQ and Weibo
 * results are funnelled through myHandler, which shows a toast and records the share.
 */
package com.tj.kheze.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.bean.SinaWeiBo;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.ui.handler.ShareHandler;
import com.tj.kheze.ui.news.NewsDetialEvent;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.bean.SinaShareKeeper;
import com.tj.kheze.utils.utilcode.AppUtils;
import com.tj.tjbase.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ShareDialogFragment extends Dialog implements View.OnClickListener,ImageLoaderInterface, WbShareCallback {

    private Button cancel;
    private TextView change_text_size;
    private TextView share_weixin;
    private TextView share_weixinpy;
    private TextView share_sinaweibo;
    private TextView share_qq;
    private TextView copy_link;
    /**
     * Same object as activity; kept as a Context for resource lookups, toasts and
     * registerReceiver.
     */
    private Context context;
    /**
     * Static, so each dialog's init overwrites it; myHandler reads it to build its toasts.
     */
    private static Resources resource;
    private Shareable shareable;
    private TextView share_more;
    private Activity activity;
    private LinearLayout ll_different_share;
    private ProgressDialog dialog;
    /**
     * Weibo SDK handler built and registered in init; doResultIntent reaches it through
     * weiboSharing to deliver the Weibo result.
     */
    public  WbShareHandler shareHandler;
    /** 最近一次分享到微博的弹窗：微博的结果经它所在界面的 onNewIntent 回来 */
    private static ShareDialogFragment weiboSharing;
    private Tencent mTencent;
    /**
     * Holds only the most recent receiver; each WeChat share registers a new one here.
     */
    private MyReciever myReciver;

    private SinaWeiBo sinaW;
    // 分享成功
    private static final int SHARE_RESULT_SUCESS = 1;
    // 分享失败
    private static final int SHARE_RESULT_FAILED = 2;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the dialog. QQ and Weibo callbacks post SHARE_RESULT_* codes here, and any
     * other code is ignored.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHARE_RESULT_SUCESS:
                    Toast.makeText(activity, resource.getString(R.string.share_ok), Toast.LENGTH_SHORT).show();
                // 添加积分
                    ShareHandler.addTransDataByContent(shareable);
                    break;
                case SHARE_RESULT_FAILED:
                    Toast.makeText(activity, resource.getString(R.string.share_failure),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //分享成功之后的接收
    private class MyReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                // Either action registered in listenForShareResult() ends the wait. Only success
                // counts the share.
                activity.unregisterReceiver(this);
                // A failure broadcast has already unregistered the receiver above and then does
                // nothing more.
                if("com.iheze.action.SHARA_SUCCESS".equals(intent.getAction())){
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    ShareHandler.addTransDataByContent(shareable);
                    // Only content with a nonzero type also earns server-side points.
                    if(shareable.getContentType()!=0){
                        //添加分享积分
                        loadAddScoreByshareContent();
                    }

                }
        }
    }
    /**
     * 添加积分
     */
    private  void loadAddScoreByshareContent(){
        // 接口_加积分
        if (User.isAlreadyLogined()) {
            // Skipped for guests; every callback is empty, so the server's answer and any error
            // are ignored.
            Api.addScoreByshareContent(User.getInstance().getUserId(), shareable.getId(), shareable.getShareTitle(), shareable.getContentType(), new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
    /**
     * Every constructor that takes a Shareable passes 0 here, so those dialogs always use
     * MyDialogStyle.
     */
    public ShareDialogFragment(Context context, int themeResId) {
        super(context, R.style.MyDialogStyle);
    }

    public ShareDialogFragment(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * ctx must be an Activity, or the cast below throws ClassCastException; the Weibo and WeChat
     * paths need the Activity.
     */
    public ShareDialogFragment(Context ctx, Shareable shareable) {
        this(ctx, 0);
        context = ctx;
        this.shareable=shareable;
        activity=(Activity)ctx;
        sinaW=SinaWeiBo.getInstance();
        init();
    }

    /**
     * Same setup as the two-argument constructor, plus control of the alternative-share row.
     */
    public ShareDialogFragment(Context context, Shareable shareable, int mode) {
        this(context, 0);
        this.context = context;
        this.shareable = shareable;
        activity=(Activity)context;
        sinaW=SinaWeiBo.getInstance();
        init();
        // Only mode 1 shows the row; any other value hides it.
        if (mode == 1) {
            ll_different_share.setVisibility(View.VISIBLE);
        } else {
            ll_different_share.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        setContentView(R.layout.fragment_dialog_share);

        // Must be set before any share result reaches myHandler, which reads it.
        resource=context.getResources();
        mTencent=Tencent.createInstance("YOUR_QQ_APP_ID",context);
        setCanceledOnTouchOutside(true);

       // 得到登陆保存的微博认证信息
        new SinaShareKeeper(activity).readSina(sinaW);
        // These lookups only work after setContentView above has inflated the layout.
        share_weixin= (TextView)findViewById(R.id.share_weixin);
        share_weixinpy= (TextView)findViewById(R.id.share_weixinpy);
        share_sinaweibo= (TextView)findViewById(R.id.share_sinaweibo);
        share_qq= (TextView)findViewById(R.id.share_qq);
        change_text_size= (TextView)findViewById(R.id.change_text_size);
        copy_link= (TextView)findViewById(R.id.copy_link);
        share_more= (TextView)findViewById(R.id.share_more);
        cancel= (Button)findViewById(R.id.close_dialog);

        share_weixin.setOnClickListener(this);//微信
        share_weixinpy.setOnClickListener(this);//微信朋友圈
        share_qq.setOnClickListener(this);//qq
        share_sinaweibo.setOnClickListener(this);//微博
        change_text_size.setOnClickListener(this);//调整字体
        copy_link.setOnClickListener(this); //复制链接
        share_more.setOnClickListener(this); //更多
        cancel.setOnClickListener(this); //取消

        //不同的分享方式

        ll_different_share= (LinearLayout)findViewById(R.id.ll_different_share);
        ll_different_share.setOnClickListener(this);
        // 创建微博分享接口实例
        shareHandler = new WbShareHandler(activity);
        // Done once per dialog so shareMessage can be called later from the image-load callbacks.
        shareHandler.registerApp();
    }

    /**
     * Listens for WeChat's answer to the share this panel sent; unregistered once it arrives.
     */
    private void listenForShareResult() {
       //分享成功之后的更改
        myReciver=new MyReciever();
        // Listens for both outcomes so the receiver can unregister itself on either one.
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.iheze.action.SHARA_SUCCESS");
        filter.addAction(Constant.ACTION_SHARA_FAILED);
        // RECEIVER_NOT_EXPORTED exists only from API 33; with it, broadcasts from other apps
        // cannot reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(myReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myReciver,filter);
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch except Weibo and the two early returns closes the panel right after acting.
        switch (view.getId()) {
            case R.id.share_weixin:// 分享到微信
                // When the WeChat app id is empty, shows a work-in-progress toast and leaves the
                // panel open.
                if(StringUtil.isEmpty("YOUR_WECHAT_APP_ID")){
                    ToastTools.showToast(context,"此功能正在开发中");
                    return;
                }
                onShareToWeiXin();
                dismiss();
                break;
            case R.id.share_weixinpy:// 分享到微信朋友屈
                if(StringUtil.isEmpty("YOUR_WECHAT_APP_ID")){
                    ToastTools.showToast(context,"此功能正在开发中");
                    return;
                }
                onShareToPengyouquan();
                dismiss();
                break;
            case R.id.share_sinaweibo:// 分享到新浪微博
                // The panel is not dismissed; the Weibo outcome returns later through
                // doResultIntent.
                onShareToSinaWeibo();

                break;
            case R.id.share_qq:// 分享到qq
                onShareToQQ();
                dismiss();
                break;
            case R.id.change_text_size:// 调整字体大小
                // The news detail screen subscribes to these events and performs the action
                // itself.
                NewsDetialEvent changeSizeEvent=new NewsDetialEvent(NewsDetialEvent.TYPE_TEXT_SIZE,"调整字体");
                EventBus.getDefault().post(changeSizeEvent);
                dismiss();
                break;
            case R.id.copy_link:// 复制链接
                NewsDetialEvent copyLinkEvent=new NewsDetialEvent(NewsDetialEvent.TYPE_COPY_LINK,"复制链接");
               EventBus.getDefault().post(copyLinkEvent);
                dismiss();
                break;
            case R.id.close_dialog:// 关闭
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 分享到QQ
     */
    public void onShareToQQ(){
        // QQ reports the outcome to BaseUiListener, which forwards it to myHandler.
        Bundle qunbundle=tose();
        mTencent.shareToQQ(activity,qunbundle,new BaseUiListener());
    }
    /**
     * 封装Bundle
     *
     */
    private Bundle tose(){
        // Fills a Bundle from the Shareable plus this app's name; null getter results are stored
        // as null.
        final Bundle bundle = new Bundle();
        bundle.putString("title", shareable.getShareTitle());// 标题
        bundle.putString("summary", shareable.getShareSubTitle());// 摘要
        bundle.putString("imageUrl", shareable.getShareImg());// 网络图片地址
        bundle.putString("targetUrl",shareable.getShareUrl());
        bundle.putString("appName",context.getString(R.string.app_name));
        return bundle;
    }
    /**
     * 微信分享
     */
    public void onShareToWeiXin() {
        // With no content there is nothing to share: no receiver is registered and no toast is
        // shown.
        if (shareable==null){
            return;
        }
        // Checked before registering the receiver, so a missing WeChat app leaves nothing
        // registered.
        if(!AppUtils.isAppInstalled("com.tencent.mm")){
            Toast.makeText(context,"请安装最新的微信客户端！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Registered before sending so WeChat's result broadcast cannot arrive unheard.
        listenForShareResult();
        Toast.makeText(activity,"加载中...",Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(shareable.getShareImg())){
            // The load is asynchronous, so the WeChat share happens later in a callback.
            imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    new WeChatUtil(context).shareToWXSceneSession(shareable.getShareTitle(),shareable.getShareSubTitle(), shareable.getShareUrl(), loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed download still shares, using the launcher icon as the thumbnail.
                    super.onLoadingFailed(imageUri, view, failReason);
                    WeChatUtil weChatUtil = new WeChatUtil(context);
                    Resources resources = context.getResources();
                    Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
                    weChatUtil.shareToWXSceneSession(shareable.getShareTitle(),shareable.getShareSubTitle(), shareable.getShareUrl(), logo);
                }
            });
        }else{
            // With no image URL, the launcher icon is used and the share is sent at once.
            WeChatUtil weChatUtil = new WeChatUtil(context);
            Resources resources = context.getResources();
            Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
            weChatUtil.shareToWXSceneSession(shareable.getShareTitle(), shareable.getShareSubTitle(), shareable.getShareUrl(), logo);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void onShareToPengyouquan() {
        // Mirrors onShareToWeiXin step for step, but targets the Moments timeline.
        if (shareable==null){
            return;
        }
        if(!AppUtils.isAppInstalled("com.tencent.mm")){
            Toast.makeText(context, "请安装最新的微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        listenForShareResult();
        Toast.makeText(activity, "加载中...", Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(shareable.getShareImg())){
            imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    WeChatUtil weChatUtil = new WeChatUtil(context);
                    String subTitle = shareable.getShareSubTitle();
                    weChatUtil.shareToWXSceneTimeline(shareable.getShareTitle(), subTitle, shareable.getShareUrl(), loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    WeChatUtil weChatUtil = new WeChatUtil(context);
                    Resources resources = context.getResources();
                    Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
                    weChatUtil.shareToWXSceneTimeline(shareable.getShareTitle(), shareable.getShareSubTitle(), shareable.getShareUrl(), logo);
                }
            });
        }else{
            WeChatUtil weChatUtil = new WeChatUtil(context);
            Resources resources = context.getResources();
            Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
            weChatUtil.shareToWXSceneTimeline(shareable.getShareTitle(), shareable.getShareSubTitle(), shareable.getShareUrl(), logo);
        }
    }
    /**
     * 分享到新浪微博
     */
    public void onShareToSinaWeibo(){
            // Always asks for both text and image.
            sendMessage(true,true);//分享图文
    }

    /**
     * 发送新浪微博分享内容
     *
     * @param hasText  分享内容是否有文本
     * @param hasImage 分享内容是否有图片
     */

    private void sendMessage(boolean hasText, boolean hasImage) {
         sendMultiMessage(hasText, hasImage);
    }

    private void sendMultiMessage(boolean hasText, boolean hasImage) {
        // Set before the image loads, so doResultIntent can find this panel when Weibo answers.
        weiboSharing = this;
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        // The text part is ready at once, while the image and webpage parts wait for the image
        // load.
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        // No empty check on the image URL here; the loader's success or failure callback decides
        // which bitmap is sent.
        imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                weiboMessage.imageObject = getImageObj(loadedImage);
                weiboMessage.mediaObject = getWebpageObj();
                // The Weibo outcome arrives later through doResultIntent, not through a return
                // value.
                shareHandler.shareMessage(weiboMessage, false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                Resources resources = context.getResources();
                Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
                // Failure uses the launcher icon, while a null bitmap on success gets ic_logo in
                // getImageObj.
                weiboMessage.imageObject = getImageObj(logo);
                weiboMessage.mediaObject = getWebpageObj();
                shareHandler.shareMessage(weiboMessage, false);
            }
        });
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        // Title and text both carry the share title, and actionUrl is a fixed string rather than
        // the share URL.
        TextObject textObject = new TextObject();
        textObject.title =shareable.getShareTitle();
        textObject.text = shareable.getShareTitle();
        textObject.actionUrl = "http://www.baidu.com";
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(Bitmap loadedImage) {
        ImageObject imageObject = new ImageObject();
        // A null bitmap falls back to the bundled ic_logo, so the image object always has a
        // picture.
        if (loadedImage == null) {
            imageObject.setImageObject(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo));
        } else {
            imageObject.setImageObject(loadedImage);
        }
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();

        // A fresh GUID on every call, so two shares of the same article get different identifiers.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareable.getShareTitle();
        mediaObject.description = shareable.getShareTitle();
        // 设置 Bitmap 类型的缩略图到网页对象里
        mediaObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo));
        // Only this field carries the Shareable's URL; the thumbnail is always ic_logo, whatever
        // image was loaded.
        mediaObject.actionUrl =shareable.getShareUrl() ;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * 界面的 onNewIntent：带着微博分享结果时交给在这个界面分享到微博的弹窗
     */
    public static void doResultIntent(Activity activity, Intent intent) {
        // Read once into a local, because the callbacks set weiboSharing to null while the intent
        // is being handled.
        ShareDialogFragment panel = weiboSharing;
        // Results arriving at a different activity are ignored, so a panel is never driven through
        // another screen.
        if (panel != null && panel.activity == activity) {
            // Passes the panel as the WbShareCallback, so exactly one of its onWbShare* methods
            // runs.
            panel.shareHandler.doResultIntent(intent, panel);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Clearing the static reference stops later intents from reaching this finished panel.
        weiboSharing = null;
        Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
        // Only logged-in users get the second toast and the share recorded through myHandler.
        if (User.isAlreadyLogined()) {
            android.os.Message message = new android.os.Message();
            message.what = SHARE_RESULT_SUCESS;
            myHandler.sendMessage(message);

        }

    }

    @Override
    public void onWbShareCancel() {
        // A cancel clears the reference too, and nothing is recorded.
        weiboSharing = null;
        Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        weiboSharing = null;
        // The message ends with a fixed label and no error detail is appended.
        Toast.makeText(activity, "分享失败"+"Error Message: ", Toast.LENGTH_LONG).show();
    }


    /**
     * QQ分享回调
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            // Casts the SDK response to JSONObject; any other type would throw ClassCastException
            // here.
            doComplete((JSONObject)response);
        }

        protected void doComplete(JSONObject values) {
            // The response values are unused; any completion counts as success.
            android.os.Message message=new android.os.Message();
            message.what=SHARE_RESULT_SUCESS;
            myHandler.sendMessage(message);
        }

        @Override
        public void onError(UiError e) {
            // Only the toast is guarded; the failure message is sent even if the toast throws.
            try {
                Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            android.os.Message message=new android.os.Message();
            message.what=SHARE_RESULT_FAILED;
            myHandler.sendMessage(message);
        }

        /**
         * A cancelled QQ share shows nothing and records nothing.
         */
        @Override
        public void onCancel() {

        }
    }
}
