/*
 * Names shared parameter keys as constants so that callers use one spelling.
 */
package kd.tmc.tbo.common.constant;

public class ParamKeyConst {
	public static final String OPEN_BY_TRACE_QUERY = "openByTraceQuery";
	public static final String REQ_NOTE_PUSH_PARAM = "reqNotePushParam";
	public static final String REQ_NOTE_ID = "reqNoteId";
}
