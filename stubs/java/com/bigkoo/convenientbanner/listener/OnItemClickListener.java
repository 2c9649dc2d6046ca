// Stand-in for the ConvenientBanner library (not served by the registry): a tap on a page, by the page's
// position in the data.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
