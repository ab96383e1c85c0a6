/*
 * Opens MainActivity's web tab and drives its address bar from start to end. The Go button must be
 * enabled, with the normal colour, only while the address holds text. Text that parses as a URL is
 * loaded as it is. Other text becomes a Google search query. The editor's search action trims
 * spaces before loading. The WebViewClient handles links itself, so they open in the same WebView.
 */
package io.github.cylero.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import io.github.cylero.fileexplorer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @Test
    public void goLoadsUrlsAndSearchesAndLinksStayInTheWebView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ll_nav_web).performClick();
        // Running the main looper's pending work lets the tab switch finish before its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView go = activity.findViewById(R.id.tv_web_goto);
        EditText address = activity.findViewById(R.id.et_web_address);
        WebView webView = activity.findViewById(R.id.webview);
        int hint = activity.getResources().getColor(R.color.search_tv_hint);

        assertFalse(go.isEnabled());
        assertEquals(hint, go.getCurrentTextColor());
        address.setText("http://example.com/a");
        assertTrue(go.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.search_tv), go.getCurrentTextColor());
        go.performClick();
        assertEquals("http://example.com/a", shadowOf(webView).getLastLoadedUrl());

        // Text that is not a URL is sent as a search query. Each non-ASCII character becomes its
        // UTF-8 percent escapes, and the space becomes '+', as form encoding does.
        address.setText("文件 x");
        go.performClick();
        assertEquals("https://www.google.com/search?q=%E6%96%87%E4%BB%B6+x",
                shadowOf(webView).getLastLoadedUrl());

        // The leading and trailing spaces must be trimmed, so the load gets the bare URL.
        address.setText("  http://example.com/b  ");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://example.com/b", shadowOf(webView).getLastLoadedUrl());

        // Returning true claims the link, and loading it into the same view keeps navigation
        // inside the app.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://example.com/c"));
        assertEquals("http://example.com/c", shadowOf(webView).getLastLoadedUrl());

        // Clearing the text must turn the button off again and bring back the hint colour.
        address.setText("");
        assertFalse(go.isEnabled());
        assertEquals(hint, go.getCurrentTextColor());
    }
}
