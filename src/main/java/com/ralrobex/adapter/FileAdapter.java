/*
 * List adapter for a folder listing held in a list of FileInfo. Each row shows the name, a type
 * icon, a date line or a return-to-parent line, and a size. Taps on entries of type 2 or 3 call
 * back into the owning FileBrowserFragment to browse that path. Other types open a file info
 * dialog. The date format and the created-at label are resolved once, in the constructor.
 */
package com.ralrobex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.image.FileTypes;
import com.ralrobex.model.FileInfo;
import com.ralrobex.ui.FileBrowserFragment;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.dialog.FileInfoDialogs;
import com.cleaner.booster.speed.junk.memory.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileAdapter extends BaseAdapter {
    private Activity activity;
    private FileBrowserFragment fragment;
    private LayoutInflater inflater;
    private List<FileInfo> files;
    private DateFormat dateFormat;
    private String createdLabel;

    public FileAdapter(FileBrowserFragment fragment, Activity activity, List<FileInfo> files) {
        this.fragment = fragment;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.files = files;
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // Resolved once here, so a later locale change does not update rows bound by this adapter.
        createdLabel = this.activity.getString(R.string.file_create_at);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        ViewHolder h = null;
        if (v == null) {
            h = new ViewHolder();
            v = h.inflate(R.layout.item_file);
        } else {
            h = (ViewHolder)v.getTag();
        }
        FileInfo file = files.get(position);

        h.name.setText(file.getName());
        try {
            // Any exception from the icon lookup is ignored, and the icon is left as it was.
            h.icon.setImageResource(FileTypes.typeIcons.get(file.getType()));
        } catch (Exception e) { }

        // Type 3 is the entry that leads back to the parent folder
        if (file.getType() == 3) {
            h.info1.setText(R.string.file_return_parent);
        } else {
            // The info line is createdLabel followed directly by the long-format date of the
            // last-modified time.
            h.info1.setText(createdLabel + dateFormat.format(new Date(file.getTime())));
        }
        // A size of 0 or less shows "--". Positive sizes are formatted by SizeFormatter.
        h.info2.setText(file.getSize() > 0 ? SizeFormatter.formatSize(file.getSize(), 1) : "--");

        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The bound position may lie past the end if the list shrank after binding. In
                    // that case the tap does nothing.
                    if (position < files.size()) {
                        FileInfo file = files.get(position);

                        if (file.getType() == 2
                                || file.getType() == 3) {
                            // Both navigating types pass their type along with the path.
                            fragment.browsePath(file.getPath(), file.getType());
                        } else {
                            FileInfoDialogs.showFileInfo(activity, file.getName(), file.getPath());
                        }
                    }
                } catch (Exception e) { }
            }
        });
        return v;
    }

    private class ViewHolder {
        View line;
        LinearLayout layout;
        LinearLayout optLayout;
        TextView name;
        TextView info1;
        TextView info2;
        ImageView icon;
        ImageView optIcon;

        private View inflate(int layoutRes) {
            View v = inflater.inflate(layoutRes, null);

            line = v.findViewById(R.id.v_line);
            layout = (LinearLayout)v.findViewById(R.id.lay_item);
            optLayout = (LinearLayout)v.findViewById(R.id.lay_opt);
            name = (TextView)v.findViewById(R.id.tv_name);
            info1 = (TextView)v.findViewById(R.id.tv_info1);
            info2 = (TextView)v.findViewById(R.id.tv_info2);
            icon = (ImageView)v.findViewById(R.id.iv_ico);
            optIcon = (ImageView)v.findViewById(R.id.iv_opt);

            v.setTag(this);
            return v;
        }
    }
}
