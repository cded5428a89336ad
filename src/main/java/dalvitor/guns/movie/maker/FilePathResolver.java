/*
 * Turns a content or file Uri into a filesystem path. It recognises the external storage,
 * downloads and media document providers, and otherwise queries the _data column. getPath picks
 * the case and getDataColumn runs the query. Every unrecognised or unresolvable case returns null,
 * so callers must handle a null path.
 */
package dalvitor.guns.movie.maker;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathResolver
{

    public FilePathResolver()
    {
    }

    /**
     * Returns the first row's _data value, or null when the resolver gives no cursor or no rows.
     * It throws if the provider has no _data column, and the finally block closes the cursor on
     * every path, including that throw.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String selectionArgs[])
    {
        Cursor cursor = null;
        String projection[] = {"_data"};
        try
        {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor == null)
            {
                return null;
            }
            if(!cursor.moveToFirst())
            {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * NewApi is suppressed because the DocumentsContract calls only run behind the SDK 19 check.
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri)
    {
        if(Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri))
        {
            if(isExternalStorageDocument(uri))
            {
                // Document ids here have the form volume:relative path. For example,
                // "primary:DCIM/a.mp4" becomes the external storage directory plus "/DCIM/a.mp4".
                // Ids on any other volume fall through to the final null.
                String split[] = DocumentsContract.getDocumentId(uri).split(":");
                if("primary".equalsIgnoreCase(split[0]))
                {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else
            {
                if(isDownloadsDocument(uri))
                {
                    String id = DocumentsContract.getDocumentId(uri);
                    // An id that is no number (newer versions) has no path here; the caller copies the content
                    if(!id.matches("\\d+"))
                    {
                        return null;
                    }
                    // A numeric id such as "42" is appended to the public downloads Uri, and that
                    // row's _data is read.
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                }
                if(isMediaDocument(uri))
                {
                    // Media ids look like "video:123": the prefix picks the MediaStore table and
                    // the number becomes the _id argument. An unknown prefix returns null.
                    String split[] = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    Uri contentUri = null;
                    if("image".equals(type))
                    {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else
                    if("video".equals(type))
                    {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else
                    if("audio".equals(type))
                    {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else
                    {
                        return null;
                    }
                    String selection = "_id=?";
                    String selectionArgs[] = {split[1]};
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else
        {
            // Reached for any Uri that is not a document Uri, on every SDK level. Content Uris are
            // queried directly, file Uris give their own path, and other schemes end in null.
            if("content".equalsIgnoreCase(uri.getScheme()))
            {
                return getDataColumn(context, uri, null, null);
            }
            if("file".equalsIgnoreCase(uri.getScheme()))
            {
                return uri.getPath();
            }
        }
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri)
    {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
