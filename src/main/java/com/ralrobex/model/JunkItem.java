package com.ralrobex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the junk, RAM and app trees: a junk category, a file or folder, an app cache, a
 * running app or an installed app. A node that stands for no file and no package is a group: its
 * size, count and check state come from its children.
 */
public class JunkItem {
    private String name;
    private String packageName;
    private String path;
    private String key = "";
    private String version;
    private int pid;
    /** Row depth the lists draw, 0 to 4. */
    private int level;
    /** Row state: 0 check box toggles, 1 check box hidden, 2 still scanning (progress wheel). */
    private int state;
    /** The user's choice: 1 checked, 0 not. Groups derive theirs from their children. */
    private int checked;
    private int adviceType;
    /**
     * 2100 file, 2110 folder, 2140/2150 user/system app cache, 3 uninstalled app, the lock flags of
     * the app-lock list, or 1010/1020 for an unfolded/folded top-level group.
     */
    private int type;
    private int appType;
    private int displayFlag;
    private int cleanFlag;
    private int position;
    private int launchCount;
    private long size;
    private long installTime;
    private long updateTime;
    private long lastUsedTime;
    private JunkItem parent;
    private List<JunkItem> children = new ArrayList<JunkItem>();

    public JunkItem() {
    }

    /**
     * A running app: its package, the pid of its process and its label.
     */
    public JunkItem(String packageName, int pid, String name) {
        this.packageName = packageName;
        this.pid = pid;
        this.name = name;
    }

    public JunkItem(String name, int level, int state, int safeLevel) {
        this(name, level, state, safeLevel, 0);
    }

    /**
     * safeLevel 1 marks an item that is safe to clean, which starts checked. adviceType is the key
     * of its advice text in JunkCategories.adviceTexts.
     */
    public JunkItem(String name, int level, int state, int safeLevel, int adviceType) {
        this.name = name;
        this.level = level;
        this.state = state;
        this.checked = safeLevel;
        this.adviceType = adviceType;
    }

    private boolean isGroup() {
        return !children.isEmpty() || (packageName == null && path == null);
    }

    /**
     * Returns this node, ready to go into a list or under a parent.
     */
    public JunkItem build() {
        return this;
    }

    /**
     * The entry an ItemGroup holds for this tree: the node itself.
     */
    public JunkItem toEntry() {
        return this;
    }

    public void addChild(JunkItem child) {
        child.parent = this;
        children.add(child);
    }

    /**
     * Adds a scan result, keeping the children in size order, largest first.
     */
    public void addEntry(JunkItem entry) {
        int i = 0;
        while (i < children.size() && children.get(i).getSize() >= entry.getSize()) {
            i++;
        }
        entry.parent = this;
        children.add(i, entry);
    }

    /**
     * Adds a reported app; a child already holding that package takes the new size and pid.
     */
    public void merge(JunkItem item) {
        for (JunkItem child : children) {
            if (child.packageName != null && child.packageName.equals(item.packageName)) {
                child.size = item.size;
                child.pid = item.pid;
                return;
            }
        }
        addEntry(item);
    }

    /**
     * Adds an app to an app list, replacing the child with the same package, in the order of the
     * list's mode, largest first: 0 version, 1 install time, 2 last use, 3 launch count, 4 lock
     * flags. The child keeps its parent, since the same app goes into one list per mode.
     */
    public void update(JunkItem child, int mode) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).packageName != null && children.get(i).packageName.equals(child.packageName)) {
                children.remove(i);
                break;
            }
        }
        int i = 0;
        while (i < children.size() && compare(children.get(i), child, mode) >= 0) {
            i++;
        }
        children.add(i, child);
    }

    private static int compare(JunkItem a, JunkItem b, int mode) {
        return mode == 0 ? compareVersions(a.version, b.version) : Long.compare(sortValue(a, mode), sortValue(b, mode));
    }

    private static long sortValue(JunkItem item, int mode) {
        switch (mode) {
            case 1:
                return item.installTime;
            case 2:
                return item.lastUsedTime;
            case 3:
                return item.launchCount;
            default:
                return item.type;
        }
    }

    /**
     * Compares version names number by number, so "10.0" is above "9.2"; other characters only
     * separate the numbers.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\D+");
        String[] y = b == null ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceFirst("^0+", "") : "";
            String q = i < y.length ? y[i].replaceFirst("^0+", "") : "";
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public List<JunkItem> getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    public JunkItem getParent() {
        return parent;
    }

    /**
     * A group's size is the sum of its children's.
     */
    public long getSize() {
        if (children.isEmpty()) {
            return size;
        }
        long total = 0;
        for (JunkItem child : children) {
            total += child.getSize();
        }
        return total;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSelectedSize() {
        if (children.isEmpty()) {
            return checked == 1 ? size : 0;
        }
        long total = 0;
        for (JunkItem child : children) {
            total += child.getSelectedSize();
        }
        return total;
    }

    /**
     * Number of files or apps: 1 for one of them, the sum over the children for a group.
     */
    public int getCount() {
        if (children.isEmpty()) {
            return isGroup() ? 0 : 1;
        }
        int count = 0;
        for (JunkItem child : children) {
            count += child.getCount();
        }
        return count;
    }

    /**
     * 1 checked, 0 not. For a group: 1 when all children are checked, 2 when some are, else 0.
     */
    public int getChecked() {
        if (!isGroup()) {
            return checked;
        }
        boolean any = false, all = true;
        for (JunkItem child : children) {
            int c = child.getChecked();
            any |= c != 0;
            all &= c == 1;
        }
        return !any ? 0 : all ? 1 : 2;
    }

    public int getCheckState() {
        return getChecked();
    }

    public int getStatus() {
        return getChecked();
    }

    /**
     * Checks or unchecks this item and everything below it.
     */
    public void setChecked(int checked) {
        this.checked = checked;
        for (JunkItem child : children) {
            child.setChecked(checked);
        }
    }

    /**
     * Sets this item's own check; a group's shown state still follows its children.
     */
    public void setCheckState(int checked) {
        this.checked = checked;
    }

    /**
     * 1 (safe to clean) checks the item, 0 unchecks it.
     */
    public void setSafeLevel(int safeLevel) {
        this.checked = safeLevel;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public void setCategory(int type) {
        this.type = type;
    }

    public void setFlags(int type) {
        this.type = type;
    }

    public int getAdviceType() {
        return adviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The package whose icon the lists show; null for files and categories.
     */
    public String getIconSource() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPid() {
        return pid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersionName(String version) {
        this.version = version;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    /**
     * The date of the installed version: its last update time.
     */
    public long getDate() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsed(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public int getFrequency() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    /**
     * 1 system app, 0 user app.
     */
    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setDisplayFlag(int displayFlag) {
        this.displayFlag = displayFlag;
    }

    public void setCleanFlag(int cleanFlag) {
        this.cleanFlag = cleanFlag;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
