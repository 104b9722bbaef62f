/*
 * Maps layout ids, root tags and binding variable ids for this module, which registers only
 * base_data_binding_layout. getDataBinder turns a layout resource id into a local index through
 * layoutTypes, checks the root view's tag and then builds a BaseLayoutBindingImpl. getLayoutId
 * maps a tag back to its resource id, and convertBrIdToString names a variable id.
 * collectDependencies returns the mappers of the libraries this module depends on, so their
 * layouts can be resolved as well.
 */
package oms.mmc.fast;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.fast.binding.BaseLayoutBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Must be above zero, because SparseIntArray.get returns 0 for ids missing from the table, and
     * the checks below treat 0 as "not ours".
     */
    private static final int LAYOUT_BASEDATABINDINGLAYOUT = 1;

    /**
     * Maps R.layout ids to local indexes and is sized for the single layout registered below.
     */
    private static final SparseIntArray layoutTypes = new SparseIntArray(1);

    static {
        layoutTypes.put(R.layout.base_data_binding_layout, LAYOUT_BASEDATABINDINGLAYOUT);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unregistered layout gives 0 and falls straight through to return null, so it is left
        // to another mapper.
        int localizedLayoutId = layoutTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The root tag picks which layout variant to bind, so without a tag none can be
            // chosen.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_BASEDATABINDINGLAYOUT: {
                    // Only the _0 variant exists here, so any other tag value throws instead of
                    // binding.
                    if ("layout/base_data_binding_layout_0".equals(tag)) {
                        return new BaseLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_data_binding_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-root layout is registered, so a registered id either throws on a missing tag or
        // passes the empty switch and returns null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null or unknown tags give 0. For example, "layout/base_data_binding_layout_0" gives
        // R.layout.base_data_binding_layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 3 give null, because SparseArray.get returns null for a missing key.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Variable names indexed by BR id: 0 is the catch-all "_all" entry, and 1 to 3 are adapter,
     * itemDecoration and vm.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "itemDecoration");
            sKeys.put(3, "vm");
        }
    }

    /**
     * A reverse lookup from root tag to layout id, held in a nested class so its table is only
     * built when getLayoutId first uses it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/base_data_binding_layout_0", oms.mmc.fast.R.layout.base_data_binding_layout);
        }
    }
    
}
