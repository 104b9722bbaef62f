/*
 * Adapts ReportRequest and ReportResponse to the RPC client's DataReportRequest and
 * DataReportResult through ReportConverter, and passes log uploads straight to the client. One
 * instance and its client are created on the first getInstance call with a non-null context; send
 * and uploadLog depend on that call coming first, since client is set only there.
 */
package f.a.b.a.a.report.facade;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import f.a.b.a.a.report.ReportClient;
import f.a.b.a.a.report.ReportFactory;
import f.a.b.a.a.report.model.ReportConverter;
import f.a.b.a.a.report.model.ReportRequest;
import f.a.b.a.a.report.model.ReportResponse;

import org.json.JSONException;

/**
 * Report组件对外提供的Facade方法
 */
public class ReportFacadeImpl implements ReportFacade {

    private static ReportFacade instance;
    private static ReportClient client;

    public static ReportFacade getInstance(Context context, String publickeyId) {
        if (context == null) {
            return null;
        } else {
            // Later calls return the existing instance and ignore the new context and key.
            if (instance == null) {
                client = ReportFactory.create(context, publickeyId);
                instance = new ReportFacadeImpl();
            }
            return instance;
        }
    }

    @Override
    public ReportResponse send(ReportRequest request) throws InterruptedException {
        DataReportRequest rpcRequest = ReportConverter.toDataReportRequest(request);
        DataReportResult rpcResult = client.reportData(rpcRequest);
        ReportResponse result = ReportConverter.toReportResponse(rpcResult);
        return result;
    }

    @Override
    public boolean uploadLog(String log) throws JSONException {
        return client.uploadLog(log);
    }
}
