/*
 * Tests the attachment screens against the test server, signed in as ahmed. A Robolectric content
 * provider stands in for the document picker, and its files get MIME types from registered
 * extensions. pick() taps the add tile, fills the description dialog and answers the picker's
 * activity result with a content URI whose bytes are registered on the shadow resolver. The tests
 * cover three things: an upload that is listed and opens, editor checks that refuse files without
 * any upload, and announcements opening their files.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.EssTestCase;
import com.cs.ess.JSONParser;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentsTest extends EssTestCase {

    /** The document picker's side: hands out files by name, with the type their extension gives. */
    public static class PickedFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The type comes only from the URI's extension, so "report.pdf" maps to application/pdf
         * only after mimeTypes has registered that mapping.
         */
        @Override public String getType(Uri uri) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        /**
         * query returns null. The editor's type and contents come from getType and the registered
         * input streams, not from a cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Before
    public void mimeTypes() {
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        // The shadow MIME map knows only the mappings added here. The mp3 mapping lets the song
        // reach the editor's own unsupported-type check.
        for (String[] type : new String[][]{{"png", "image/png"}, {"pdf", "application/pdf"}, {"mp3", "audio/mpeg"}}) {
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(type[0], type[1]);
        }
        signedInAs("ahmed");
    }

    /**
     * These bytes are stored as the .png picks. The viewer test needs them to load into a
     * drawable.
     */
    private static byte[] png() {
        return android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", android.util.Base64.DEFAULT);
    }

    private static LeaveAttachmentActivity openEditor(String requestId) {
        Intent intent = new Intent().putExtra("requestid", requestId).putExtra("requesttype", "LeaveRequest");
        LeaveAttachmentActivity editor = start(LeaveAttachmentActivity.class, intent);
        // The editor's type check needs the allowed types, which arrive from the server, so picks
        // must wait until the list is filled.
        waitFor("allowed file types", () -> !editor.attachmentFiletypes.isEmpty());
        return editor;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list sizes itself, and the fixed
        // layout then binds enough rows for findViewHolderForAdapterPosition not to return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the add tile, types the description, chooses Document and returns the picked file. */
    private static void pick(LeaveAttachmentActivity editor, String description, String name, byte[] content) {
        // Position 0 is the add tile, and picked files follow it. After three picks the third file
        // sits at position 3.
        row(editor.attachment_list, 0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comments)).setText(description);
        dialog.findViewById(R.id.document).performClick();
        // With an empty description the editor refuses before launching the picker, so there is no
        // started activity to answer.
        if (description.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse("content://picked.files/" + name);
        // The stream supplier must be registered before the result is delivered, because the
        // editor reads the file's bytes when it receives the URI.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Answering the picker's request with RESULT_OK and the URI feeds the file into the
        // editor's result handler.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String storedFiles(String requestId) {
        return new JSONParser().getJSONFromUrl(Constants.local_url + "Inventory/getDocurefRefAttachmentDetails?_transactionId="
                + requestId + "&_requestType=LeaveRequest&_userId=ahmed");
    }

    @Test
    public void uploadedFilesAreListedAndOpen() {
        LeaveAttachmentActivity editor = openEditor("LR-A1");
        pick(editor, "Medical report", "report.pdf", "%PDF-1.4 report".getBytes());
        pick(editor, "Ticket", "ticket.png", png());
        pick(editor, "Extra", "extra.png", png());
        row(editor.attachment_list, 3).itemView.findViewById(R.id.remove).performClick();
        // One add tile plus the two remaining files gives three items; "Extra" was removed.
        assertEquals(3, editor.attachment_list.getAdapter().getItemCount());

        editor.submit_attachment.performClick();
        waitFor("upload reply", () -> alertMessage() != null);
        // Only the two files left after the removal are uploaded.
        assertEquals("2 attachment(s) uploaded successfully", alertMessage());
        assertTrue(storedFiles("LR-A1").contains("Medical report"));

        ViewAttachmentActivity viewer = start(ViewAttachmentActivity.class,
                new Intent().putExtra("requestid", "LR-A1").putExtra("requesttype", "LeaveRequest"));
        waitFor("stored files", () -> viewer.attachment_list.getAdapter() != null);
        assertEquals(2, viewer.attachment_list.getAdapter().getItemCount());
        // Tapping row 1 must start AttachmentImageView, so that row has to hold one of the .png
        // files.
        row(viewer.attachment_list, 1).itemView.performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(AttachmentImageView.class.getName(), open.getComponent().getClassName());
        AttachmentImageView image = start(AttachmentImageView.class, open);
        assertNotNull(image.img.getDrawable());
    }

    @Test
    public void editorRefusesBadFilesWithoutACall() {
        LeaveAttachmentActivity editor = openEditor("LR-A2");
        pick(editor, "", "none.png", png());
        assertEquals("Please enter comment", alertMessage());
        pick(editor, "Song", "song.mp3", new byte[10]);
        assertEquals("File type you are trying to upload is not supported.", alertMessage());
        // The PDF's type is allowed, so its 4,000,000 bytes reach the size check and are refused
        // with the 4 MB message.
        pick(editor, "Scan", "big.pdf", new byte[4000000]);
        assertEquals("Attachment size should be lesser than or equal to 4 MB", alertMessage());
        // Only the add tile remains, which shows that none of the three refused picks was added.
        assertEquals(1, editor.attachment_list.getAdapter().getItemCount());
        // The server reporting Status false for LR-A2 confirms that nothing was uploaded for that
        // request.
        assertTrue(storedFiles("LR-A2").contains("\"Status\":false"));
    }

    @Test
    public void announcementsListAndOpenTheirFiles() {
        AttachmentsAnnoucementActivity announcements = start(AttachmentsAnnoucementActivity.class);
        RecyclerView list = announcements.findViewById(R.id.listview);
        waitFor("announcements", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The announcement in row 1 is ANN-002. Tapping its attachment icon starts the viewer with
        // that id as "requestid".
        row(list, 1).itemView.findViewById(R.id.attachementimg).performClick();
        Intent open = shadowOf(announcements).getNextStartedActivity();
        assertEquals("ANN-002", open.getStringExtra("requestid"));

        ViewAttachmentActivity viewer = start(ViewAttachmentActivity.class, open);
        waitFor("announcement files", () -> viewer.attachment_list.getAdapter() != null);
        assertEquals(2, viewer.attachment_list.getAdapter().getItemCount());
    }
}
