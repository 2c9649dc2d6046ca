/*
 * Static string helpers for null-or-empty tests, tolerant int parsing, splitting and joining on a
 * literal separator, and finding or removing characters in the pattern's symbol ranges.
 * isContainEmoji also shows a toast through ToastTools and uses a shared static flag with a
 * delayed reset to limit that toast to one per 2 seconds.
 */
package com.tj.kheze.tjwrap.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Only null and "" count as empty; whitespace does not.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }
    /**
     * Returns 0 for null, empty or unparsable input, for example "12a" gives 0 and "42" gives 42.
     */
    public static int string2int(String str) {
        int i = 0;
        if (TextUtils.isEmpty(str)) {
            return i;
        }
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }
    /**
     * 字符串转 list
     * @param source
     * @param str
     * @return
     */
    public static List<String> stringToList(String source,String str){
        // Returns null, not an empty list, when either argument is null or empty.
        if(isEmpty(source)||isEmpty(str))
            return null;
        List<String> list = new ArrayList<String>();
        int i;
        String temp = null;
        while(true) {
            // indexOf matches the separator literally, not as a regex; for "a,,b" split on "," the
            // loop yields "a", "" and "b", and "a," yields "a" and "".
            i = source.indexOf(str);
            if(i<0) {
                list.add(source);
                return list;
            }
            temp = source.substring(0,i);
            list.add(temp);
            source = source.substring(i+str.length());
        }

    }

    /**
     * list 转字符串
     * @param list
     * @param str
     * @return
     */
    public static String listToString(List<String> list,String str){
        // A null or empty list gives "".
        String result = "";
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                // The separator goes between items only, so ["a","b"] with "," gives "a,b".
                if(i==list.size()-1)
                    result+=list.get(i);
                else
                    result=result+list.get(i)+str;
            }
        }
        return result;
    }

    /**
     * 去除整个字符串中的emoji
     *
     * @param str
     * @return
     */
    public static String replaceEmoji(String str) {
        //过滤emoji
        String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        // Compiled again on each call.
        Pattern p = Pattern.compile(regEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    static boolean isShowToast = true;

    /**
     * 判断字符串有没有emoji,并且限制2秒弹框提示一次
     *
     * @param str
     * @return true：有表情
     * false:无表情
     */
    public static boolean isContainEmoji(Context context, String str) {

        //过滤emoji
        String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern p = Pattern.compile(regEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        // find is true if any character anywhere in str is in the ranges.
        boolean isContainEmoji = m.find();
        // isShowToast is static, so the limit is shared by all callers.
        if (isContainEmoji && isShowToast) {
            isShowToast = false;
            ToastTools.showToast(context, "暂不支持输入法自带表情");
        }
        // Posted on every call, even when nothing matched; new Handler() needs a Looper on the
        // calling thread, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowToast = true;
            }
        }, 2000);


        return isContainEmoji;

    }
}
