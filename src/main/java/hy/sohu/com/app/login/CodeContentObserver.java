package hy.sohu.com.app.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import unnamed.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief 动态密码登录-验证码自动填充Java类
 */

public class CodeContentObserver extends ContentObserver {
    Cursor mCursor;
    private Context mContext;
    private String mPhone;
    private String code;
    SmsListener mListener;

    public interface SmsListener{
        void onResult(String code);
    }

    public CodeContentObserver(Context context, Handler handler, String phone, SmsListener listener) {
        super(handler);
        mContext = context;
        mPhone = phone;
        mListener = listener;
    }

    public CodeContentObserver(Context context, Handler handler, SmsListener listener) {
        super(handler);
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange,Uri uri) {
        super.onChange(selfChange);
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        //查询收件箱的内容
        Uri inboxUri = Uri.parse("content://sms/inbox");
        ContentResolver resolver = mContext.getContentResolver();
        mCursor = resolver.query(inboxUri ,
                null, null, null, "date desc");
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                //这里一定要记得加判断游标，没有的话会报错
                String sender = mCursor.getString(mCursor.getColumnIndex("address"));

                Logger2.e("ADDRESS", sender);
                String body = null;

                body = mCursor.getString(mCursor.getColumnIndex("body"));
                if (body.startsWith("")&&body.contains("")) {

                        Pattern pattern = Pattern.compile("");
                        Matcher matcher = pattern.matcher(body);

                    while (matcher.find()) {

                        code = matcher.group();
                        if (mListener != null) {
                            mListener.onResult(code);
                        }
                    }

                }
            }
            mCursor.close();
        }
    }
}
