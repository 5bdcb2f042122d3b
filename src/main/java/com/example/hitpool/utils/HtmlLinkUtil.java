package com.example.hitpool.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.example.hitpool.main.match.WebViewCommonActivity;

/**
 * 用法：textView.setText(HandleHtmlLink(Html.fromHtml(html), context));
 * textView.setMovementMethod(LinkMovementMethod.getInstance());
 */
public class HtmlLinkUtil
{

    /**
     * 给TextView中的超链接增加上点击事件
     * 重要:确保在用Html.fromHTML()转换过一次
     * @param text Html.fromHTML("<a href='2'>test</a>")
     * @param context 事件处理的方式需要有指定的上下文(Activity, AppCompatActivity......)
     * @return 返回HTML, 可以直接传给TextView.setText()
     */
    public static CharSequence HandleHtmlLink(CharSequence text, Context context)
    {
        // Text that is not Spannable, such as a plain String, is returned unchanged.
        if (text instanceof Spannable)
        {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder holds the same characters as text, so span start and end positions read
            // from sp apply to it directly.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls)
            {
                // 取消URLSpan中原有的点击事件
                if (url.getURL().startsWith("http://"))
                {
                    style.removeSpan(url);
                    MyURLSpan mMyURLSpan = new MyURLSpan(url.getURL(), context);
                    // 更改监听事件为自定义
                    style.setSpan(mMyURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            return style;
        }

        return text;
    }

    /**
     * Click behaviour depends on iType, which starts at 0.
     */
    private static class MyURLSpan extends ClickableSpan
    {
        private String mUrl;
        private Context context;
        private int iType = 0;

        MyURLSpan(String url)
        {
            mUrl = url;
        }

        MyURLSpan(String url, Context context)
        {
            this.mUrl = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget)
        {
            //处理事件的位置
            switch (iType)
            {
                // Type 0 opens WebViewCommonActivity with the link passed under the extra key
                // "url", started from the stored context.
                case 0:
                    //本地打开
                    Intent intent = new Intent(this.context, WebViewCommonActivity.class);
                    intent.putExtra("url",mUrl);
                    context.startActivity(intent);
                    break;
            }

        }

        /**
         * Any value other than 0 matches no case, so clicks then do nothing.
         */
        public void SetType(int value)
        {
            this.iType = value;
        }

    }


}
