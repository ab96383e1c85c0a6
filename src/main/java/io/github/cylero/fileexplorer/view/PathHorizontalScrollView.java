package io.github.cylero.fileexplorer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.cylero.fileexplorer.R;
import io.github.cylero.fileexplorer.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: file path, such as /mnt/sdcard/test.txt--> /   > mnt  > sdcard  > test.txt.
 * Each item corresponded to the directory. There are click events, click on the corresponding
 * directory after its display directory.
 */
public class PathHorizontalScrollView extends HorizontalScrollView
        implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private int itemWidth;
    /**
     * Children alternate after the root: index 0 is the root, then an arrow and a name for each
     * item. Item p (p >= 1) sits at child 2p with its arrow at 2p-1, and currentIndex equals the
     * number of items including the root.
     */
    private LinearLayout container;
    // The position of the view in the scrollview
    private int currentIndex;
    // Clickable item views mapped to their positions
    private Map<View, Integer> viewPositions = new HashMap<View, Integer>();
    private OnPathItemClickListener listener;

    public PathHorizontalScrollView(Context context) {
        this(context, null);
    }

    public PathHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler();

        // Must run before addRootItem, because the root view's width is itemWidth.
        readAttributes(attrs);
        addRootItem(context);
    }

    /**
     * Add the first / directory.
     */
    private void addRootItem(Context context) {
        // Create a root directory layout
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container);

        // Add the root directory view
        ImageView rootImageView = new ImageView(this.context);
        int padding = FileUtils.dpToPx(10, this.context);
        rootImageView.setPadding(padding, padding, padding, padding);
        rootImageView.setImageResource(R.drawable.history_rootdirectory);
        rootImageView.setLayoutParams(new LinearLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootImageView.setOnClickListener(this);
        container.addView(rootImageView);
        // Keep its corresponding position
        viewPositions.put(rootImageView, currentIndex++);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PathHorizontalScrollView);
        // Item default width is 60dp
        itemWidth = FileUtils.dpToPx(
                a.getInt(R.styleable.PathHorizontalScrollView_pathItemWidth, 60), context);
        a.recycle();
    }

    /**
     * Automatic scroll last item.
     */
    private void scrollToLast() {
        // The visual width of the HorizontalScrollView
        final int containerWidth = getMeasuredWidth();
        // Scroll corrects greater than the total width of the ScrollView
        final int needCorrect = itemWidth * currentIndex +
                // the width of the arrow(20dp)
                FileUtils.dpToPx(20, context) * (currentIndex - 1);

        if (needCorrect > containerWidth) {
            // Use handler in the real arrival after the next add to fix
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // scrollBy is relative to the current offset, and needCorrect was computed
                    // before the post.
                    scrollBy(needCorrect - containerWidth, 0);
                }
            });
        }
    }

    /**
     * Clear all DirItem, remove all view, but keep the root directory's view.
     */
    public void clearPath() {
        // The root keeps position 0, so the next added item gets position 1.
        currentIndex = 1;
        int pathChildCount = container.getChildCount();
        if (pathChildCount > 1) {
            // Remove all views, but keep the root directory's view
            for (int i = 1; i < pathChildCount; ++i) {
                // Always index 1: each removal shifts the later children left.
                container.removeViewAt(1);
            }
        }
    }

    /**
     * Remove all items after the specified position (based on 0); the item at the position
     * itself is kept. Children from index 2*position+1 on, starting with the arrow after
     * that item, are removed.
     */
    public void popToPosition(int position) {
        // Clicking the last item removes nothing and does not scroll.
        if (position == currentIndex - 1) {
            return;
        } else {
            currentIndex = position + 1;
        }

        int containerCount = container.getChildCount();
        int removedCount = 0;
        // Example: position 1 keeps children 0 (root), 1 (arrow) and 2 (item 1) and removes from
        // index 3 on. Subtracting removedCount keeps the removal index fixed at 2p+1 as children
        // shift.
        for (int i = position * 2 + 1; i < containerCount; ++i) {
            container.removeViewAt(i - removedCount);
            ++removedCount;
        }

        scrollToLast();
    }

    public void addPathItem(String name) {
        // Add Next DirItem arrows
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.ic_keyboard_arrow_right_grey_500_24dp);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(FileUtils.dpToPx(20, context),
                FileUtils.dpToPx(20, context)));
        // The arrow goes in before the name so each item keeps the arrow-then-name order the child
        // indexes rely on.
        container.addView(arrow);

        // The directory name
        TextView text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        text.setText(name);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(this);
        container.addView(text);
        // Keep its corresponding position
        viewPositions.put(text, currentIndex++);

        scrollToLast();
    }

    @Override
    public void onClick(View v) {
        // The listener sees the clicked position before the path is trimmed, and it must be set
        // before any item can be clicked.
        listener.onPathItemClick(viewPositions.get(v));
        popToPosition(viewPositions.get(v));
    }

    /**
     * Set path item click listener.
     */
    public void setOnItemClickListener(OnPathItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPathItemClickListener {
        void onPathItemClick(int position);
    }
}
