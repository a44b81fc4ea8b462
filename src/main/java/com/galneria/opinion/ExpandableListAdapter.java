/*
 * Feeds the side menu's expandable list. Group rows come from listDataHeader, and child names come
 * from listDataChild, looked up by the group's header text. Each child's image comes from the map
 * at the same child position in the list for that group. The four lists given to the constructor
 * are stored in order, so group i reads the i-th list. Only groups 0 to 3 therefore have image
 * data. Each list must also line up, position by position, with its group's child names.
 */
package com.galneria.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Menu lateral: un grupo por encabezado y, en cada hijo, su nombre y la imagen cUrlImg de la
 * lista del mismo grupo (grupo 0 la primera lista, 1 la segunda...).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    // Listas de mapas en el orden de los grupos
    private List<ArrayList<HashMap<String, String>>> listasGrupos = new ArrayList<ArrayList<HashMap<String, String>>>();
    private LayoutInflater inflater;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild,
            ArrayList<HashMap<String, String>> listPrincipal, ArrayList<HashMap<String, String>> listPrincipal2,
            ArrayList<HashMap<String, String>> listPrincipal3, ArrayList<HashMap<String, String>> listPrincipal4) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        // The order of these calls fixes which list each group uses: listPrincipal for group 0,
        // listPrincipal2 for group 1, and so on.
        listasGrupos.add(listPrincipal);
        listasGrupos.add(listPrincipal2);
        listasGrupos.add(listPrincipal3);
        listasGrupos.add(listPrincipal4);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by header text, so two headers with the same text share one child
        // list. A header missing from the map gives null, and .size() then throws
        // NullPointerException.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within a group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled, and its text is set on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grupo_menu, parent, false);
        }
        TextView txtGrupo = (TextView) convertView.findViewById(R.id.textView_grupo);
        txtGrupo.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hijo_menu, parent, false);
        }
        TextView txtHijo = (TextView) convertView.findViewById(R.id.textView_hijo);
        txtHijo.setText((String) getChild(groupPosition, childPosition));

        ImageView imagenHijo = (ImageView) convertView.findViewById(R.id.imagen_hijo);
        // For example, group 1, child 2 reads the third map of listPrincipal2 and its
        // MainActivity.TAG_CURLIMG entry.
        String imagen = listasGrupos.get(groupPosition).get(childPosition).get(MainActivity.TAG_CURLIMG);
        // A new load on every bind replaces any image a recycled child view still showed.
        Glide.with(context).load(imagen).into(imagenHijo);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
