/*
 * Serializable wrapper around one InternalTransferModel, which starts as an empty instance so the
 * getter returns non-null until a setter passes null.
 */
package selderel.com.cn.fixsendjson;

import java.io.Serializable;

public class InternalTransferSendJson implements Serializable {
	
	private InternalTransferModel internalTransferModel = new InternalTransferModel();

	public InternalTransferModel getInternalTransferModel() {
		return internalTransferModel;
	}

	public void setInternalTransferModel(InternalTransferModel internalTransferModel) {
		this.internalTransferModel = internalTransferModel;
	}
	
}
