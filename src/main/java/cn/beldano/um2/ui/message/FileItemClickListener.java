/*
 * Opens the FileExplorerNext screen for a tapped file entry. It forwards the entry's status under
 * the "filetag" key, along with the contact number, name and umid held by the owning FileExplorer.
 */
package cn.beldano.um2.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.Logger;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
   final FileExplorer fileExplorer;


   FileItemClickListener(FileExplorer owner) {
      super();
      this.fileExplorer = owner;
   }


   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The position indexes the adapter's item list directly, so that list must stay in the order
      // the list view shows.
      TransferItem item = (TransferItem)this.fileExplorer.fileAdapter.items.get(position);
      Logger.debug("==========filetag:" + item.getStatus());
      Intent intent = new Intent(this.fileExplorer.context, FileExplorerNext.class);
      intent.putExtra("filetag", item.getStatus());
      intent.putExtra("number", this.fileExplorer.contactNumber);
      intent.putExtra("name", this.fileExplorer.contactName);
      intent.putExtra("umid", this.fileExplorer.umid);
      this.fileExplorer.startActivity(intent);
   }
}
