package l1;

/**
 * Listener of one download task; each method is called on the main thread and does nothing
 * unless overridden.
 */
public class m_2 {

    /** Completed: the whole file is at the task's path. */
    protected void b(a_2 task) {
    }

    /** Connected: the server answered; isContinue when it resumes at soFar. total is -1 if unknown. */
    protected void c(a_2 task, String etag, boolean isContinue, int soFar, int total) {
    }

    /** Failed; the part downloaded so far stays in path + ".temp". */
    protected void d(a_2 task, Throwable e) {
    }

    /** Paused by r_2.h(id); a later start of the same url and path resumes. */
    protected void f(a_2 task, int soFar, int total) {
    }

    /** Pending: queued to start. */
    protected void g(a_2 task, int soFar, int total) {
    }

    /** Progress. */
    protected void h(a_2 task, int soFar, int total) {
    }

    /** Every byte is written; completion follows. */
    protected void k(a_2 task) {
    }
}
