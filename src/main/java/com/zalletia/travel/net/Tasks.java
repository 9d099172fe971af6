/*
 * Task ids passed to Refresh callbacks to identify the request; Requests implements this interface
 * to use them unqualified, and all are distinct.
 */
package com.zalletia.travel.net;

public interface Tasks {
    int TURISMDETAILS=10001;
    int CLIENTLIKE=10002;
    int CLICKCANCL=10003;
    int COLLECT=10004;
    int COLLECTCANCEL=10005;
    int ISCOLLECT=10006;
    int PROVINCLVYOUSREACHLIST=10007;
    int CITYLVYOUSREACHLIST=10008;
    int DELMYTRACK=10009;
    int MYTRACKLIST=100010;
    int JINGQUVIDEO=100011;
    int TURISMDEREADNUM=100012;
    int MYFavoritesListTrack=100013;
}
