// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator), not served by any registry: only the members this app calls; built in code, no library layouts.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows; it receives the pager's events. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** The adapter's data changed: rebuild. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
