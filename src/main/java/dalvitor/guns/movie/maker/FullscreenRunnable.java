package dalvitor.guns.movie.maker;

class FullscreenRunnable
    implements Runnable
{

    final VideoEditor editor;

    FullscreenRunnable(VideoEditor videoeditor)
    {
        editor = videoeditor;
    }

    @Override
    public void run()
    {
        editor.getWindow().setFlags(1024, 1024);
    }
}
