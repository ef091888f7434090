/*
 * Forces a JTable into single selection and records the chosen row in the public field
 * iSelectedRow, which is -1 while nothing is selected or while a selection change is still in
 * progress.
 */
package com.talrivio.util.swingui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SingleTableRowListSelectionListener implements ListSelectionListener {
  public int iSelectedRow = -1;
  public SingleTableRowListSelectionListener(JTable table) {
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel rowSM = table.getSelectionModel();
    rowSM.addListSelectionListener(this);
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      iSelectedRow = -1;
      return;
    }
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    if (lsm.isSelectionEmpty()) {
      iSelectedRow = -1;
    } else {
      // In single selection mode the minimum index is the one selected row.
      iSelectedRow = lsm.getMinSelectionIndex();
    }
  }
}
