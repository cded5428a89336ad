/*
 * Outcome of a task: success and cancel flags plus a message, all fixed at construction, with one
 * optional data object that stays null until setData is called.
 */
package dalvitor.guns.movie.maker;

public class TaskResult
{

    private boolean cancelled;
    private Object data;
    private String message;
    private boolean successful;

    public TaskResult(boolean successful, boolean cancelled, String message)
    {
        this.successful = successful;
        this.cancelled = cancelled;
        this.message = message;
    }

    public boolean getCancelled()
    {
        return cancelled;
    }

    public Object getData()
    {
        return data;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean getSuccessful()
    {
        return successful;
    }

    public void setData(Object data)
    {
        this.data = data;
    }
}
