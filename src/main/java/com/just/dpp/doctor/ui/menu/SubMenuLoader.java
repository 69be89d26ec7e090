/*
 * Runnable that MenuBar posts for each item with sub-items; it builds the popup through
 * createSubMenu and stores it in subMenuPopups under the item's index.
 */
package com.just.dpp.doctor.ui.menu;

final class SubMenuLoader implements Runnable
{
    final MenuBarItem item;
    final MenuBar menu;
    
    SubMenuLoader(MenuBar menu, MenuBarItem item)
    {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < item.subItems.size(); i++)
        {
            menu.subMenuPopups.put(item.index, menu.createSubMenu(item));
        }
    }
}
