/*
 * Holds one configuration object for the whole process, which an Application sets up through
 * chained calls. init stores the Application, the with* methods store settings, and the init*
 * methods start libraries using that Application. The getters for context, debug flag, preference
 * file name, host, node code and icon first run checkConfig. checkConfig throws
 * ExceptionInInitializerError when init or any required setting is absent, so all of these must be
 * supplied before those getters are called. The object also hands out the swipe-back lifecycle
 * helper and can tell whether the code is running in the app's main process.
 */
package com.tj.tjbase;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.lzx.musiclib.example.MediaPlayback;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.StarrySkyConfig;
import com.shinyv.lib.swipeback.ActivityLifecycleHelper;
import com.shinyv.lib.swipeback.SwipeWindowHelper;
import com.tj.tjbase.font.FontsManage;
import com.tj.tjbase.function.location.LocationService;
import com.tj.tjbase.skin.SkinType;
import com.tj.tjbase.skin.SkinWrapper;

import org.xutils.DbManager;
import org.xutils.x;

public class TJBase implements SwipeWindowHelper.OnGetActivityLifecycleHelper {

    private final static String TAG = TJBase.class.getSimpleName();

    /**
     * It is volatile so that the double-checked lock in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile TJBase singleton = null;

    /**
     * This field is static and shared by all callers. The init* methods and isAppProcess read it,
     * so init must be called before them.
     */
    private static Application sContext;

    //配置项
    private boolean debug;
    private String spFileName;
    private String host;
    private String nodeCode;
    private int icon;
    private String fontName;
    private Typeface typeface;

    //数据库配置
    private DbManager.DaoConfig daoConfig;

    //侧滑返回组件
    private ActivityLifecycleHelper mActivityLifecycleHelper;

    private TJBase() {
    }

    public static TJBase getInstance() {
        if (singleton == null) {
            synchronized (TJBase.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (singleton == null) {
                    singleton = new TJBase();
                }
            }
        }
        return singleton;
    }

    public TJBase init(Application app) {
        sContext = app;
        return this;
    }

    /**
     * 是否开启debug模式
     *
     * @param debug
     * @return
     */
    public TJBase withDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * SharedPreference文件名称
     *
     * @param spFileName
     * @return
     */
    public TJBase withSpFileName(String spFileName) {
        this.spFileName = spFileName;
        return this;
    }

    /**
     * 网络请求主机
     *
     * @param host
     * @return
     */
    public TJBase withHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * 节点编码
     *
     * @param nodeCode
     * @return
     */
    public TJBase withNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
        return this;
    }

    /**
     * 应用图标
     *
     * @param icon
     * @return
     */
    public TJBase withIcon(int icon) {
        this.icon = icon;
        return this;
    }

    /**
     * 应用字体
     *
     * @param fontName
     * @return
     */
    public TJBase withFontType(String fontName) {
        this.fontName = fontName;
        return this;
    }

    /**
     * 侧滑手势事件
     *
     * @param activityLifecycleHelper
     * @return
     */
    public TJBase setActivityLifecycleHelper(ActivityLifecycleHelper activityLifecycleHelper) {
        mActivityLifecycleHelper = activityLifecycleHelper;
        return this;
    }

    /**
     * 初始化XUtils
     *
     * @return
     */
    public TJBase initXUtils() {
        x.Ext.init(sContext);
        x.Ext.setDebug(true);
        return this;
    }

    /**
     * 初始化换肤
     *
     * @return
     */
    public TJBase initSkin(SkinType skinType) {
        // A null skin type falls back to the blue skin.
        if (skinType == null) {
            skinType = SkinType.SKIN_BLUE;
        }
        SkinWrapper.getInstance().initSkinManager(sContext, skinType);
        return this;
    }

    /**
     * 初始化定位服务
     *
     * @return
     */
    public TJBase initLocation() {
        // Location updates start as soon as this method runs.
        LocationService.init(sContext).start();
        return this;
    }

    /**
     * 初始化数据库
     *
     * @return
     */
    public TJBase initDaoConfig() {
        daoConfig = new DbManager.DaoConfig();
        // The database file name is the package name followed by "_db", and the schema version is
        // fixed at 1.
        daoConfig.setDbName(sContext.getPackageName() + "_db");
        daoConfig.setDbVersion(1);
        daoConfig.setAllowTransaction(true);
        return this;
    }

    public TJBase initAudioPlayer() {

        // Only the process whose name matches the package name sets up the player, so the app's
        // secondary processes skip it.
        if (isAppProcess()) {
            final StarrySkyConfig config = new StarrySkyConfig.Builder()
                    .setPlayback(new MediaPlayback(sContext, null))
                    .isOpenNotification(false)
                    .build();
            StarrySky.Companion.init(sContext, config);
        }
        return this;
    }

    /**
     * 友盟分享配置，当前为空实现
     *
     * @return
     */
    public TJBase initUMShare(String appKey, String wxAppId, String wxAppSecret, String qqAppId, String qqAppKey, String sinaAppKey, String sinaRedirectUrl) {


        return this;
    }


    public Context getContext() {
        // Because getContext also goes through checkConfig, it throws until font, preference name,
        // host, node code and icon are all configured, not only until init has run.
        checkConfig();
        return sContext;
    }

    public boolean isDebug() {
        checkConfig();
        return this.debug;
    }

    public String getSpFileName() {
        checkConfig();
        return spFileName;
    }

    public String getHost() {
        checkConfig();
        return host;
    }

    public String getNodeCode() {
        checkConfig();
        return nodeCode;
    }

    public int getIcon() {
        checkConfig();
        return icon;
    }

    /**
     * This getter skips checkConfig. The font is loaded on the first call and cached, so changing
     * fontName afterwards does not change the Typeface returned.
     */
    public Typeface getFontType() {

        if (typeface == null) {
            typeface = FontsManage.getFont(fontName);
        }
        return typeface;
    }

    public DbManager.DaoConfig getDaoConfig() {
        // This stays null until initDaoConfig runs.
        return daoConfig;
    }

    @Override
    public ActivityLifecycleHelper getActivityLifecycleHelper() {
        return mActivityLifecycleHelper;
    }


    /**
     * Example: a process named "pkg:remote" differs from the package "pkg", so the result is
     * false. The comparison ignores case, and a null process name also gives false.
     */
    public boolean isAppProcess() {
        String currentProcName = getProcessNames();
        if (currentProcName == null) {
            return false;
        }
        return currentProcName.equalsIgnoreCase(sContext.getPackageName());
    }

    public String getProcessNames() {
        // Scans the running processes for the entry whose pid matches this process and returns its
        // name. It returns null when no entry matches.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) sContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                try {
                    processName = process.processName;
                } catch (Exception e) {
                    processName = null;
                }
                break;
            }
        }
        return processName;
    }

    /**
     * The checks run in this order, and the first missing item throws. An icon resource id of 0
     * counts as unset.
     */
    public void checkConfig() {
        if (sContext == null)
            throw new ExceptionInInitializerError(" TJBase.init() 未初始化！");
        if (TextUtils.isEmpty(fontName))
            throw new ExceptionInInitializerError(" TJBase.withFontType 未配置字体");
        if (TextUtils.isEmpty(spFileName))
            throw new ExceptionInInitializerError(" TJBase.withSpFileName 未配置Sp存储名称");
        if (TextUtils.isEmpty(host))
            throw new ExceptionInInitializerError(" TJBase.withHost 配置请求地址");
        if (TextUtils.isEmpty(nodeCode))
            throw new ExceptionInInitializerError(" TJBase.withNodeCode 配置请求地址");
        if (icon == 0)
            throw new ExceptionInInitializerError(" TJBase.withIcon 配置应用图标");
    }
}
