/*
 * Collects page and view details for auto-tracked events. Titles come first from the scanned maps
 * held by EventTracker and then from the ActionBar or Activity title; fragment names and titles
 * are stored as view tags by traverseViewForFragment and read back by getPageTitle and
 * getScreenNameFromView. getViewPath builds a class-and-index path from the root down to a view
 * using getViewIndex, and traverseView gathers visible text. Most methods catch their own
 * exceptions and return null, -1 or a partial result.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.track.EventTracker;

import com.example.liba_datapick.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面工具类
 * 获取页面浏览的相关信息
 */
public class PageUtils {

    /**
     * Shared by all callers; SimpleDateFormat is not thread-safe, so mergeJSONObject locks on it
     * while formatting. Uses the device's default locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    // 获取通过 findViewById 得到 View id 的名称
    public static String getViewId(View view) {
        String idString = null;
        try {
            // -1 is View.NO_ID; views without an id return null.
            if (view.getId() != -1) {
                // Throws for ids that are not resource entries, such as ids generated at runtime;
                // the catch turns that into null.
                idString = view.getContext().getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception e) {
            //ignore
        }
        return idString;
    }

    private static boolean hasClassInHierarchy(Object object, String className) {
        // Walks from the object's class up through its superclasses comparing canonical names, so
        // a subclass matches its ancestor's name; e.g. a Button matches "android.widget.TextView".
        Class<?> clazz = object.getClass();
        // Stops with false at a class that has no canonical name, such as an anonymous or local
        // class, and after checking Object.
        while (clazz.getCanonicalName() != null) {
            if (clazz.getCanonicalName().equals(className)) {
                return true;
            }
            if (clazz == Object.class) {
                break;
            }

            clazz = clazz.getSuperclass();
        }

        return false;
    }

    /**
     * Returns the view's position among those siblings whose class is the view's own class or a
     * subclass of it; other siblings are not counted. E.g. with children TextView, ImageView,
     * Button and the target TextView, the first TextView and the Button are counted, so the target
     * gets 2. Returns -1 when the parent is not a ViewGroup, the view is not among its children,
     * or anything throws.
     */
    private static int getViewIndex(ViewParent parentView, View listView) {
        try {
            if (parentView instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) parentView;
                final String targetId = getViewId(listView);
                final String targetCanonicalName = listView.getClass().getCanonicalName();
                int index = 0;

                for (int i = 0; i < parent.getChildCount(); ++i) {
                    final View child = parent.getChildAt(i);
                    if (hasClassInHierarchy(child, targetCanonicalName)) {
                        final String childId = getViewId(child);
                        if ((targetId == null || targetId.equals(childId)) && child == listView) {
                            return index;
                        }

                        index += 1;
                    }
                }
            }

            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 从 Context 中找到 Activity
     *
     * @param context Context
     * @return Activity
     */
    public static Activity getActivityFromContext(Context context) {
        // Only one ContextWrapper layer is unwrapped; an Activity wrapped more deeply yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }

        return null;
    }

    /**
     * 获取 View所在的 Activity
     *
     * @param view 目标 View
     * @return Activity
     */
    public static Activity getActivityFromView(View view) {
        // Same one-level unwrapping as getActivityFromContext, applied to the view's Context.
        Activity activity = null;

        Context context = view.getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;

        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }
        return activity;
    }

    // 获取 Activity 的Title
    public static String getActivityTitle(Activity activity) {
        // Order of preference: the title from the scanned activity map, then a non-empty support
        // ActionBar title, then Activity.getTitle().
        if (activity == null) {
            return null;
        }
        try {
            String activityTitle = null;
            // 优先使用扫描得到的页面标题
            Map<String, String> urlMap = EventTracker.getInstance().getScanActivityMap();
            // Looked up under the key produced by DeviceInfo.getNameKey, so entries in the scan
            // map need the same key form.
            String key = DeviceInfo.getNameKey(activity);
            String pagePath = null;
            if (urlMap.containsKey(key))
                pagePath = urlMap.get(key);
            activityTitle = pagePath;
            if (TextUtils.isEmpty(pagePath)) {
                if (activity instanceof AppCompatActivity) {
                    ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (actionBar != null && !TextUtils.isEmpty(actionBar.getTitle())) {
                        activityTitle = actionBar.getTitle().toString();
                    }
                }
            }

            if (TextUtils.isEmpty(activityTitle)) {
                CharSequence title = activity.getTitle();
                // A null title throws here and the catch returns null.
                activityTitle = title.toString();
            }
            return activityTitle;
        } catch (Exception ex) {
            return null;
        }
    }

    // 获取页面的 Title
    public static String getPageTitle(Activity activity, View view) {
        try {
            String activityTitle = null;
            if (activity != null) {
                activityTitle = getActivityTitle(activity);
            }

            String fragmentTitle = null;
            if (view != null) {
                // An untagged view gives null; a tag that is not a String throws on the cast, and
                // the method then returns null.
                fragmentTitle = (String) view.getTag(R.id.auto_track_tag_view_fragment_custom_title);
            }
            // Combines as "activity|fragment", e.g. "Home|Orders"; with only one non-empty title
            // that one is returned, with neither, null.
            if (!TextUtils.isEmpty(fragmentTitle) && !TextUtils.isEmpty(activityTitle)) {
                return String.format(Locale.CHINA, "%s|%s", activityTitle, fragmentTitle);
            } else if (!TextUtils.isEmpty(fragmentTitle)) {
                return fragmentTitle;
            } else if (!TextUtils.isEmpty(activityTitle)) {
                return activityTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 PageTitle
     *
     * @param activity Activity
     * @param fragment Fragment
     * @return 获取 PageTitle
     */
    public static String getPageTitleForFragment(Activity activity, Fragment fragment) {
        try {
            String activityTitle = getActivityTitle(activity);
            String fragmentTitle = null;
            // 获取 fragment 中设置的 title
            Map<String, String> urlMap = EventTracker.getInstance().getScanFragmentMap();
            // Only the scanned fragment map is consulted, so a fragment without an entry yields
            // just the activity title.
            String key = DeviceInfo.getNameKey(fragment);
            if (urlMap.containsKey(key))
                fragmentTitle = urlMap.get(key);

            if (!TextUtils.isEmpty(fragmentTitle) && !TextUtils.isEmpty(activityTitle)) {
                return String.format(Locale.CHINA, "%s|%s", activityTitle, fragmentTitle);
            } else if (!TextUtils.isEmpty(fragmentTitle)) {
                return fragmentTitle;
            } else if (!TextUtils.isEmpty(activityTitle)) {
                return activityTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 向上查找 View 所在的 RecyclerView，找不到时返回 null
    public static RecyclerView getRecyclerView(View view) {
        // Returns null once the parent is no longer a View, i.e. at the top of the view
        // hierarchy or for a detached view.
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            if (!(parent instanceof View)) {
                break;
            }
            view = (View) parent;
        }
        return null;
    }

    /**
     * 获取当前界面的 activity 名称+fragment 名称，
     * 格式: activity 名称|fragment 名称
     *
     * @param activity Activity
     * @param view     View
     * @return activity 名称
     */
    public static String getScreenNameFromView(Activity activity, View view) {
        if (view != null) {
            try {
                String fragmentName = null;

                // Tag written by traverseViewForFragment; a view never tagged contributes no
                // fragment name.
                String tag = (String) view.getTag(R.id.auto_track_tag_view_fragment_name);
                if (!TextUtils.isEmpty(tag)) {
                    fragmentName = tag;
                }
                String activityName = null;
                if (activity != null) {
                    activityName = activity.getClass().getCanonicalName();
                }
                if (!TextUtils.isEmpty(fragmentName) && !TextUtils.isEmpty(activityName)) {
                    // Same "activity|fragment" combining as getPageTitle, but using the Activity's
                    // canonical class name instead of its title.
                    return String.format(Locale.CHINA, "%s|%s", activityName, fragmentName);
                } else if (!TextUtils.isEmpty(fragmentName)) {
                    return fragmentName;
                } else if (!TextUtils.isEmpty(activityName)) {
                    return activityName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getViewName(View view) {
        String viewName = null;
        try {
            // An untagged view returns null; a non-String tag throws on the cast and also gives
            // null.
            viewName = (String) view.getTag(R.id.auto_track_tag_view_name);
        } catch (Exception e) {
            //ignored
        }
        return viewName;
    }

    // 获取 view 的路径
    public static String getViewPath(View view) {
        if (view == null) {
            return null;
        }

        try {
            List<String> viewPath = new ArrayList<>();
            ViewParent parentView;
            // Climbs from the view to the top of the hierarchy, recording each level as
            // "ClassName[index]" with the index from getViewIndex; the topmost entry gets -1
            // because its parent is not a ViewGroup.
            do {
                parentView = view.getParent();

                int index = getViewIndex(parentView, view);
                viewPath.add(view.getClass().getCanonicalName() + "[" + index + "]");

                if (parentView instanceof ViewGroup) {
                    view = (ViewGroup) parentView;
                }
            } while (parentView instanceof ViewGroup);

            // After reversal the list runs from the root down to the view.
            Collections.reverse(viewPath);

            StringBuilder viewPosition = new StringBuilder();

            // Starts at 1 to drop the root entry, giving e.g.
            // "android.widget.LinearLayout[0]/android.widget.Button[1]"; a view whose parent is
            // not a ViewGroup yields an empty string.
            for (int i = 1; i < viewPath.size(); i++) {
                viewPosition.append(viewPath.get(i));
                if (i != viewPath.size() - 1) {
                    viewPosition.append("/");
                }
            }
            return viewPosition.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 递归遍历 View 寻找其中的文字内容
    public static String traverseView(StringBuilder textPropertiesBuilder, ViewGroup root) {
        // Depth-first over visible children; each non-empty text from a leaf is appended followed
        // by "-", e.g. "OK-Cancel-". Invisible or gone ViewGroups are skipped together with their
        // whole subtree. The same builder is passed down, so nested results accumulate in it.
        try {
            if (root == null) {
                return textPropertiesBuilder.toString();
            }

            final int childCount = root.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = root.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }

                if (child instanceof ViewGroup) {
                    // The returned string is not needed; the child's text is already in the shared
                    // builder.
                    traverseView(textPropertiesBuilder, (ViewGroup) child);
                } else {
                    CharSequence text = traverseViewOnly(child);
                    if (!TextUtils.isEmpty(text)) {
                        textPropertiesBuilder.append(text.toString());
                        textPropertiesBuilder.append("-");
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the walk, and the text gathered so far is still returned.
            e.printStackTrace();
        }
        return textPropertiesBuilder.toString();
    }

    // 递归为 View 设置 fragment 名称和自定义标题
    public static void traverseViewForFragment(String fragmentName, ViewGroup root, String customFragmentTitle) {
        try {
            // Without a fragment name nothing is tagged, even when a custom title is given.
            if (TextUtils.isEmpty(fragmentName)) {
                return;
            }
            if (root == null) {
                return;
            }

            final int childCount = root.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = root.getChildAt(i);
                // These containers are tagged themselves and not descended into, so their item
                // views get no tags here.
                if ((child instanceof ListView)
                        || (child instanceof GridView)
                        || (child instanceof Spinner)
                        || (child instanceof RadioGroup)
                        || (child instanceof RecyclerView)) {
                    child.setTag(R.id.auto_track_tag_view_fragment_name, fragmentName);
                    // The custom title is optional; when it is empty, any title tag set earlier is
                    // left in place.
                    if (!TextUtils.isEmpty(customFragmentTitle)) {
                        child.setTag(R.id.auto_track_tag_view_fragment_custom_title, customFragmentTitle);
                    }
                } else {
                    // Plain ViewGroups are not tagged; only their descendants are, through the
                    // recursion.
                    if (child instanceof ViewGroup) {
                        traverseViewForFragment(fragmentName, (ViewGroup) child, customFragmentTitle);
                    } else {
                        child.setTag(R.id.auto_track_tag_view_fragment_name, fragmentName);
                        if (!TextUtils.isEmpty(customFragmentTitle)) {
                            child.setTag(R.id.auto_track_tag_view_fragment_custom_title, customFragmentTitle);
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    // 判断 view 是否被标记为忽略
    public static boolean isViewIgnored(View view) {
        // A null view is reported as ignored.
        if (view == null) {
            return true;
        }
        // Only the String "1" marks a view as ignored; other values, including an Integer 1, do
        // not.
        return "1".equals(view.getTag(R.id.auto_track_tag_view_ignored));
    }

    // 检查这个 View 是否有文字，有的话 返回
    public static CharSequence traverseViewOnly(View child) {
        CharSequence text = null;
        try {
            // Button and CheckedTextView are TextView subclasses, so every branch reads getText;
            // views that are not TextViews give null.
            if (child instanceof Button) {
                text = ((Button) child).getText();
            } else if (child instanceof CheckedTextView) {
                text = ((CheckedTextView) child).getText();
            } else if (child instanceof TextView) {
                text = ((TextView) child).getText();
            }
            // Empty text is returned as null as well.
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将 data Object 中的属性，merge 到 properties 中
     *
     * @param data       数据信息
     * @param properties JSONObject
     */
    public static void mergeJSONObject(JSONObject data, JSONObject properties) {
        try {
            // Each key of data is written into properties, replacing any value already under that
            // key; data itself is not changed.
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = data.get(key);
                // Date values are stored as text in the yyyy-MM-dd HH:mm:ss.SSS pattern; every
                // other value is copied as it is.
                if (value instanceof Date) {
                    synchronized (dateFormat) {
                        properties.put(key, dateFormat.format((Date) value));
                    }
                } else {
                    properties.put(key, value);
                }
            }
        } catch (Exception e) {
            // An exception stops the merge partway, leaving properties with only the keys copied
            // so far.
            e.printStackTrace();
        }
    }


}
