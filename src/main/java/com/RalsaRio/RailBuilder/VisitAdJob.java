/*
 * Holds the VisitClick that created it; that listener passes it to the platform's showAdThen.
 */
package com.RalsaRio.RailBuilder;

/**
 * Queued through the platform after each save click.
 */
class VisitAdJob implements Runnable
{
    final VisitClick outer;

    VisitAdJob (VisitClick outer)
    {
        this.outer = outer;
    }

    @Override
    public void run ()
    {
    }
}
