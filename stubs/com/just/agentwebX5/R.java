// Stand-in for the unserved AgentWebX5 library's resource class: its popup-menu entries point at the
// app's own popup resources (aapt makes R only for the app package).
package com.just.agentwebX5;

public final class R {
    public static final class layout {
        public static final int web_pop_layout = com.renledex.quting.R.layout.pop_layout;
        public static final int web_pop_item = com.renledex.quting.R.layout.pop_item;
    }

    public static final class id {
        public static final int listView = com.renledex.quting.R.id.listView;
        public static final int menu_item_id = com.renledex.quting.R.id.menu_item_id;
        public static final int menu_item_icon = com.renledex.quting.R.id.menu_item_icon;
    }

    public static final class drawable {
        public static final int web_popup_bg = com.renledex.quting.R.drawable.web_popup_bg;
    }

    public static final class style {
        public static final int pop_style1 = com.renledex.quting.R.style.pop_style1;
        public static final int pop_style2 = com.renledex.quting.R.style.pop_style2;
        public static final int pop_style3 = com.renledex.quting.R.style.pop_style3;
        public static final int pop_style4 = com.renledex.quting.R.style.pop_style4;
    }
}
