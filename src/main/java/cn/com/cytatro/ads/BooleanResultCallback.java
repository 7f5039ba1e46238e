package cn.com.cytatro.ads;

class BooleanResultCallback
    implements app.remote.ActionCallback
{
    final AdManager manager;

    BooleanResultCallback(AdManager manager)
    {
        this.manager = manager;
    }

    /**
     * The result is only unboxed. A non-Boolean result throws ClassCastException.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        ((Boolean)obj).booleanValue();
    }
}
