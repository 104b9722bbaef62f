package oms.mmc.fast;

/**
 * Ids of the data-binding variables of the fast library's layouts (what the data-binding compiler
 * generates as BR); the same ids DataBinderMapperImpl lists by name.
 */
public class BR {
    public static final int _all = 0;

    public static final int adapter = 1;

    public static final int itemDecoration = 2;

    public static final int vm = 3;
}
