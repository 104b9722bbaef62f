/*
 * Lets load views inflate layouts, swap what is shown in place of a content view, and restore it.
 */
package oms.mmc.factory.load.view;

import android.content.Context;
import android.view.View;

/**
 * 加载视图接口
 */
public interface LoadHost {
    
    Context getContext();
    
    View getView();
    
    View inflate(int layoutResID);
    
    void showLayout(int layoutResID);
    
    void showLayout(View view);
    
    void restoreView();
    
    View getCurrentLayout();
}
