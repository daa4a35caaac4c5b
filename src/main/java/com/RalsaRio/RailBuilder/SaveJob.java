package com.RalsaRio.RailBuilder;

/**
 * Queued through the platform after each save click.
 */
class SaveJob implements Runnable
{
    final SaveClick outer;

    SaveJob (SaveClick outer)
    {
        this.outer = outer;
    }

    @Override
    public void run ()
    {
    }
}
