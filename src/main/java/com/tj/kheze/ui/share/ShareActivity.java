/*
 * Shows a share sheet that slides up from the bottom and sends a Shareable item, read from the
 * launch intent's "shareable" extra, to WeChat friends, WeChat Moments, Weibo or QQ. It can also
 * post text-size and copy-link events over EventBus. For WeChat and Weibo it first loads the share
 * image asynchronously and sends the share from the load listener, using a bundled bitmap if
 * loading fails. Weibo results come back through onNewIntent into the WbShareCallback methods, and
 * QQ results through onActivityResult into BaseUiListener. Each of those callbacks finishes the
 * activity, and on success it posts to myHandler, which asks the server to award share points to a
 * logged-in user.
 */
package com.tj.kheze.ui.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.bean.SinaShareKeeper;
import com.tj.kheze.bean.SinaWeiBo;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.handler.ShareHandler;
import com.tj.kheze.ui.news.NewsDetialEvent;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.utilcode.AppUtils;
import com.tj.kheze.wxapi.WXEntryActivity;
import com.tj.tjbase.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener, ImageLoaderInterface,WbShareCallback {
	private TextView share_weixin, share_weixinpy, share_sinaweibo, share_qq, share_more;
	private Button cancel;
	/**
	 * Static, so it is shared by every instance; init and setContext overwrite it, and myHandler
	 * reads it for the result toasts.
	 */
	private static Resources resource;
	/**
	 * These are the what codes for myHandler; the Weibo success message uses the default what of
	 * 0, which matches neither.
	 */
	private static final int SHARE_RESULT_SUCESS = 1;
	private static final int SHARE_RESULT_FAILED=2;
	private Activity activity;
	private Context context;
	private Tencent mTencent=null;
	private SinaWeiBo sinaW=null;
	private Shareable shareable;
	private BaseUiListener baseUiListener;
	private MyReciever myReciver;
    private WbShareHandler shareHandler;
	private TextView change_text_size;
	private TextView copy_link;
	private LinearLayout ll_different_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or the platform throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_dialog_share);
		init();
		// This plays the slide-in enter animation, and the 0 exit animation leaves the screen
		// underneath still.
		overridePendingTransition(R.anim.base_slide_bottom_in, 0);
	}

	private void setShareable(Shareable shareable) {
		this.shareable = shareable;
	}

	/**
	 * Builds an instance with new instead of through an intent, then wires the shareable and
	 * context-dependent SDK objects from the given context.
	 */
	public static ShareActivity newInstance(Context context, Shareable shareable) {
		ShareActivity share = new ShareActivity();
		share.setShareable(shareable);
		share.setContext(context);
		return share;
	}
	private void setContext(Context context) {
		this.context = context;
		// The cast throws ClassCastException unless the caller passes an Activity.
		this.activity = (Activity) context;
		resource = context.getResources();
		sinaW=SinaWeiBo.getInstance();
		
		WXEntryActivity.setShareActivity(this);
		new SinaShareKeeper(this.context).readSina(sinaW);				
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
		//建議在 Activity 入口处（如onCreate）添加如下代码。
		shareHandler = new WbShareHandler(activity);
		shareHandler.registerApp();
	}

	private void init() {
		this.context = this;
		this.activity = this;
		resource = getResources();
		// This is null when the extra is absent; the two WeChat methods check for null and return
		// early.
		shareable = (Shareable) getIntent().getSerializableExtra("shareable");
        // Defaults to 0 when the extra is missing; only type 1 shows ll_different_share, and any
        // other value hides it.
        int type=getIntent().getIntExtra("type",0);
		
		sinaW=SinaWeiBo.getInstance();
		new SinaShareKeeper(context).readSina(sinaW);				
		
		WXEntryActivity.setShareActivity(this);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		
		share_weixin = (TextView) findViewById(R.id.share_weixin);
		share_weixinpy = (TextView) findViewById(R.id.share_weixinpy);
		share_sinaweibo = (TextView) findViewById(R.id.share_sinaweibo);
		share_qq = (TextView) findViewById(R.id.share_qq);
		share_more = (TextView) findViewById(R.id.share_more);
		cancel = (Button) findViewById(R.id.close_dialog);
		change_text_size = (TextView) findViewById(R.id.change_text_size);
		copy_link = (TextView) findViewById(R.id.copy_link);

		share_weixin.setOnClickListener(this);
		share_weixinpy.setOnClickListener(this);
		share_sinaweibo.setOnClickListener(this);
		share_more.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		cancel.setOnClickListener(this);
		change_text_size.setOnClickListener(this);
		copy_link.setOnClickListener(this);
		ll_different_share=(LinearLayout)findViewById(R.id.ll_different_share);
		ll_different_share.setOnClickListener(this);
		if(type==1){
			ll_different_share.setVisibility(View.VISIBLE);
		}else{
			ll_different_share.setVisibility(View.GONE);
		}
		// The handler is bound to this activity, and this activity also receives the Weibo result
		// intent in onNewIntent.
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
	}
	 @Override
	    protected void onNewIntent(Intent intent) {
	        // Weibo delivers its share result by relaunching this activity with a new intent.
	        // doResultIntent turns that intent into a call to onWbShareSuccess, onWbShareFail or
	        // onWbShareCancel on this class.
	        super.onNewIntent(intent);
	        // 将微博分享结果交给 WbShareHandler 处理
	        if(shareHandler!=null)
	        shareHandler.doResultIntent(intent, this);
	    }
	
	private void initReciver() {
		IntentFilter filter = new IntentFilter();
		// Only the success action is filtered, so MyReciever never sees the failure or close
		// actions.
		filter.addAction(Constant.ACTION_SHARA_SUCCESS);
		this.registerReceiver(myReciver, filter);
	}
	private void sendSuccess(){
		// The broadcast is only sent when a user is logged in; otherwise the call does nothing.
		if(User.isAlreadyLogined()){
			Intent intent=new Intent();
			System.out.println("执行到这里了呢");
			intent.setAction(Constant.ACTION_SHARA_SUCCESS);
			this.sendBroadcast(intent);
		}
	}
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both WeChat branches finish as soon as the image load is queued; the actual share is
        // sent later from the load listener.
        case R.id.share_weixin:// 微信好友
			onShareToWeiXin();
        	finish();
        	break;
        case R.id.share_weixinpy:
			onShareToPengyouquan();
        	finish();
        	break;
        // The sheet stays open here; the WbShareCallback methods close it once Weibo reports back.
        case R.id.share_sinaweibo:
			onShareToSinaWeibo();
        	break;
        case R.id.share_qq:
			// No finish() here. The QQ result returns via onActivityResult, and each
			// BaseUiListener callback finishes it.
        	onShareToQQ();
        	break;
		case R.id.close_dialog:
				finish();
        	break;

		case R.id.change_text_size:
			// The text-size and copy-link actions are not carried out here. They are posted as
			// NewsDetialEvent objects for an EventBus subscriber, and then the sheet closes.
			NewsDetialEvent changeTextSizeEvent = new NewsDetialEvent(NewsDetialEvent.TYPE_TEXT_SIZE, "调整字体");
			EventBus.getDefault().post(changeTextSizeEvent);
			finish();
			break;
		case R.id.copy_link:
			NewsDetialEvent copyLinkEvent = new NewsDetialEvent(NewsDetialEvent.TYPE_COPY_LINK, "复制链接");
			EventBus.getDefault().post(copyLinkEvent);
			finish();
			break;
        default:
            break;
        }

    }
	/**
	 * 分享链接到微信好友
	 */
	public void onShareToWeiXin() {
		if (null == shareable) {
			return;
		}
		// The WeChat package is checked before anything is loaded, so a missing client shows only
		// the install toast.
		boolean canShare = AppUtils.isAppInstalled("com.tencent.mm");
		if (!canShare) {
			Toast.makeText(context, "请安装最新的微信客户端！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Toast.makeText(activity,"加载中...",Toast.LENGTH_SHORT).show();
		// Both listener paths send the same share; a failed load substitutes the launcher icon for
		// the image.
		imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imgUrl, View v,
										  Bitmap bitmap) {
				super.onLoadingComplete(imgUrl, v, bitmap);
				WeChatUtil wxutils = new WeChatUtil(context);
				wxutils.shareToWXSceneSession(shareable.getShareTitle(),shareable.getShareSubTitle(),shareable.getShareUrl(),bitmap);
			}
			@Override
			public void onLoadingFailed(String imgUrl, View v,
					FailReason reason) {
				super.onLoadingFailed(imgUrl, v, reason);
				WeChatUtil wxutils = new WeChatUtil(context);
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				wxutils.shareToWXSceneSession(shareable.getShareTitle(),shareable.getShareSubTitle(),shareable.getShareUrl(),bitmap);
			}
		});
		// This runs right after the load is queued, so it happens before the share is sent and
		// whether or not the share later succeeds.
		ShareHandler.addTransDataByContent(shareable);
	}

	/**
	 * 分享链接到微信朋友圈
	 */
	public void onShareToPengyouquan() {
		if (null == shareable) {
			return;
		}
		boolean canShare = AppUtils.isAppInstalled("com.tencent.mm");
		if (!canShare) {
			Toast.makeText(context, "请安装最新的微信客户端！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Toast.makeText(activity,"加载中...",Toast.LENGTH_SHORT).show();
		imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imgUrl, View v,
										  Bitmap bitmap) {
				super.onLoadingComplete(imgUrl, v, bitmap);
				WeChatUtil wxutils = new WeChatUtil(context);
				wxutils.shareToWXSceneTimeline(shareable.getShareTitle(),shareable.getShareSubTitle(),shareable.getShareUrl(),bitmap);
			}
			@Override
			public void onLoadingFailed(String imgUrl, View v,
					FailReason reason) {
				super.onLoadingFailed(imgUrl, v, reason);
				WeChatUtil wxutils = new WeChatUtil(context);
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				wxutils.shareToWXSceneTimeline(shareable.getShareTitle(),shareable.getShareSubTitle(),shareable.getShareUrl(),bitmap);
			}
		});
		ShareHandler.addTransDataByContent(shareable);
	}

	/**
	 * qq分享
	 */
	public void onShareToQQ(){
		// QQ receives the image as a URL in imageUrl, so no bitmap is preloaded here. The result
		// arrives through onActivityResult and reaches the BaseUiListener passed in this call.
		Bundle params = getShareBundle();
		mTencent.shareToQQ(activity,params , new BaseUiListener());
	}
	private Bundle getShareBundle(){
		final Bundle bundle = new Bundle();
		// These bundle keys are read by the Tencent SDK, so the literal strings must match the
		// names it expects.
		bundle.putString("title", shareable.getShareTitle());
		bundle.putString("summary", shareable.getShareSubTitle());
		bundle.putString("imageUrl", shareable.getShareImg());
		bundle.putString("targetUrl", shareable.getShareUrl());
		bundle.putString("appName",context.getString(R.string.app_name));
		return bundle;
	}
	public void onShareToSinaWeibo(){
		sendMessage(true,true);
	}
	private void sendMessage( boolean hasText, boolean hasImage) {
		sendMultiMessage(hasText, hasImage);
	}
	/**
	 * 加载分享图片后发送微博多媒体消息。
	 */
	private void sendMultiMessage( boolean hasText, boolean hasImage) {
		// The message is final so the anonymous listener can finish filling it in after the image
		// load returns.
		final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		if (hasText) {
			// The text part is set at once, while the image and webpage parts are added only in
			// the listener. The message is therefore sent only after the load completes or fails.
			weiboMessage.textObject = getTextObj();
		}

		imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imgUrl, View v,
										  Bitmap bitmap) {
				super.onLoadingComplete(imgUrl, v, bitmap);
				weiboMessage.imageObject = getImageObj(bitmap);
				weiboMessage.mediaObject = getWebpageObj();
				shareHandler.shareMessage(weiboMessage, false);

			}
			@Override
			public void onLoadingFailed(String imgUrl, View v,
										FailReason reason) {
				super.onLoadingFailed(imgUrl, v, reason);
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				weiboMessage.imageObject = getImageObj(bitmap);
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
		TextObject textObject = new TextObject();
		textObject.title=(shareable.getShareTitle());
		textObject.text = shareable.getShareTitle();
		textObject.actionUrl ="http://www.baidu.com";
		return textObject;
	}
	/**
	 * 创建图片消息对象。
	 *
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(Bitmap bitmap) {
		
		ImageObject imageObject = new ImageObject();
		
		// A completed load can still hand over a null bitmap, and this case falls back to ic_logo.
		if (null == bitmap) {
			Bitmap b= BitmapFactory
					.decodeResource(activity.getResources(), R.drawable.ic_logo);

			imageObject.setImageObject(b);
		} else {
			imageObject.setImageObject(bitmap);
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
		// A fresh GUID gives each shared webpage object its own identify value.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareable.getShareTitle();
		mediaObject.description = shareable.getShareTitle();
		// The thumbnail is always ic_logo, not the downloaded share image.
		Bitmap bp = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.ic_logo);
		mediaObject.setThumbImage(bp);
		mediaObject.actionUrl = shareable.getShareUrl();
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}
	@Override
	public void onWbShareSuccess() {
		        
		finish();
		Toast.makeText(this,"分享成功", Toast.LENGTH_LONG).show();
		// A logged-in success posts a message with what 0. myHandler treats it as a non-failure
		// and requests points, but no switch case matches it, so the share_ok toast is not shown.
		if (User.isAlreadyLogined()) {
			Message msg=new Message();
		    myHandler.sendMessage(msg);
		}
	}
	@Override
	public void onWbShareFail() {
		finish();
		Toast.makeText(this,"分享失败" + "Error Message: ", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onWbShareCancel() {
		finish();
		Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
	}
	/**
	 * 在qq登录或者分享回调需要调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// This forwards the result so the Tencent SDK can route it to the BaseUiListener given to
		// shareToQQ.
		if(mTencent!=null){
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
			
	}
	/**
	 * Every callback closes the sheet. onComplete posts SHARE_RESULT_SUCESS, onError posts
	 * SHARE_RESULT_FAILED, and onCancel posts nothing.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			finish();
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
			Message msg=new Message();
			msg.what=SHARE_RESULT_SUCESS;
			myHandler.sendMessage(msg);
		}
		@Override
		public void onError(UiError e) {
			finish();
			// If the error toast throws, the exception is printed and the failure message is still
			// posted below.
			try{
				Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
			}catch(Exception e1) {
				e1.printStackTrace();
			}
			Message msg=new Message();
			msg.what=SHARE_RESULT_FAILED;
			myHandler.sendMessage(msg);
		}
		@Override
		public void onCancel() {
			finish();
			
		}
	}
	/**
	 * Created without a Looper argument, this handler binds to the thread that constructs the
	 * activity, so handleMessage runs on that thread.
	 */
	Handler myHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Runs for every message except failures, including the what-0 message from Weibo
			// success, before the switch.
			if (msg.what != SHARE_RESULT_FAILED) {
				loadAddScoreByshareContent();
			}
			switch (msg.what) {
			// For example, a QQ success arrives as what 1. Points are requested first, then the
			// share_ok toast shows and addTransDataByContent runs. A QQ error (what 2) only shows
			// share_failure.
			case SHARE_RESULT_SUCESS:
				Toast.makeText(activity, 
						 resource.getString(R.string.share_ok),
						 Toast.LENGTH_SHORT).show();
				ShareHandler.addTransDataByContent(shareable);
				 break;
			case SHARE_RESULT_FAILED:
				Toast.makeText(activity, 
						 resource.getString(R.string.share_failure),
						 Toast.LENGTH_SHORT).show();
				 break;
			}
		};
	};
	/**
	 * On a success broadcast, points are requested only for a non-zero content type, while
	 * addTransDataByContent runs for every type.
	 */
	private class MyReciever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Constant.ACTION_SHARA_SUCCESS.equals(intent.getAction())){
				if(shareable.getContentType()!=0){
					loadAddScoreByshareContent();
				}
				ShareHandler.addTransDataByContent(shareable);
			}
		}
	}
	 /**
	  * Nothing is requested unless the user is logged in and the content type is non-zero. On
	  * success, the points parsed from the JSON reply are shown in a custom toast, and any parse
	  * exception is printed and swallowed.
	  */
	 public void loadAddScoreByshareContent(){
			User userEntity = User.getInstance();
			if(userEntity.isLogined()&&shareable.getContentType()!=0){
				Api.addScoreByshareContent(userEntity.getUserId(),shareable.getId(), shareable.getShareTitle(),shareable.getContentType(), new CallBack<String>() {
					@Override
					public void onSuccess(String json) {
						super.onSuccess(json);
						try {
							ToastUtils.showToastCustom(context.getString(R.string.share_content),JsonParser.getPoints(json));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.base_slide_bottom_out);
	}
}
