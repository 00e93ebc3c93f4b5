// Stand-in for the Salesforce Marketing Cloud SDK's message (com.salesforce.marketingcloud:marketingcloudsdk), which no
// registry here serves: a plain holder of the fields the app's MessageFields reads and writes, under the member names
// it calls (f/e priority, d/c sent date, h/g retry count, b/a expiry date, j/i badge count). Unset dates are null.
package com.salesforce.marketingcloud.messages;

import java.util.Date;

public class Message {
    private int priority;
    private Date sentDate;
    private int retryCount;
    private Date expiryDate;
    private int badgeCount;

    public void f(int priority) { this.priority = priority; }

    public int e() { return priority; }

    public void d(Date sentDate) { this.sentDate = sentDate; }

    public Date c() { return sentDate; }

    public void h(int retryCount) { this.retryCount = retryCount; }

    public int g() { return retryCount; }

    public void b(Date expiryDate) { this.expiryDate = expiryDate; }

    public Date a() { return expiryDate; }

    public void j(int badgeCount) { this.badgeCount = badgeCount; }

    public int i() { return badgeCount; }
}
