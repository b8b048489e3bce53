/*
 * Models rows of a settings list as one base class whose Type names the row kind, with one
 * subclass per type: SectionHeaderItem for HEADER, SwitchItem for SWITCH and ActionItem for LIST.
 * Key, title and icon are fixed at construction. Only a switch's checked state and an action
 * item's summary and value can change afterwards.
 */
package model;

/**
 * A row of the settings list: a section header, a switch or an entry that opens a list of options.
 */
public class SettingItem {

    public enum Type {
        HEADER, SWITCH, LIST
    }

    private final Type type;
    private final String key;
    private final String title;
    private final int icon;

    protected SettingItem(Type type, String key, String title, int icon) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.icon = icon;
    }

    public Type getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Returns null for rows without a description, such as headers; SwitchItem and ActionItem
     * return their own text.
     */
    public String getDescription() {
        return null;
    }

    public static class SectionHeaderItem extends SettingItem {
        public SectionHeaderItem(String title) {
            // Headers get an empty key and icon 0; only their title is set.
            super(Type.HEADER, "", title, 0);
        }
    }

    public static class SwitchItem extends SettingItem {
        private final String description;
        /**
         * Mutable, unlike the base fields, so the item can follow the switch after it is toggled.
         */
        private boolean checked;

        public SwitchItem(String key, String title, String description, int icon, boolean checked) {
            super(Type.SWITCH, key, title, icon);
            this.description = description;
            this.checked = checked;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * The summary shows the label of the current value.
     */
    public static class ActionItem extends SettingItem {
        private String summary;
        private String value;

        public ActionItem(String key, String title, String summary, int icon, String value) {
            super(Type.LIST, key, title, icon);
            this.summary = summary;
            this.value = value;
        }

        @Override
        public String getDescription() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getValue() {
            return value;
        }

        /**
         * setValue leaves the summary unchanged. When the value changes, setSummary must also be
         * given the new value's label.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
