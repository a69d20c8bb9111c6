// Stand-in for mcxtzhang IndexBar (not served): an item that may carry a group title.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether the item's group shows a title. */
    boolean isShowSuspension();

    /** The group title; a title is drawn where it changes from the item before. */
    String getSuspensionTag();
}
