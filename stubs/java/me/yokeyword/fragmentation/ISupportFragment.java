// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from the app's calls; not the original source.
package me.yokeyword.fragmentation;

/** Marker for fragments that {@link SupportActivity#loadRootFragment(int, ISupportFragment)} accepts. */
public interface ISupportFragment {
}
