package oms.mmc.factory.load;

public final class R {
	private R() {
		
	}
	
	public static final class id {
		public static final int base_list_error_tip = 0x7f0902ca;
		public static final int base_list_error_refresh = 0x7f0902c9;

		private id() {
		}
	}

	public static final class layout {
		public static final int layout_load_view_empty = 0x7f0c0137;
		public static final int layout_load_view_error = 0x7f0c0138;
		public static final int layout_load_view_loading = 0x7f0c0139;

		private layout() {
		}
	}

	public static final class string {
		public static final int load_view_error_refresh_text = 0x7f1104e4;
		public static final int load_view_error_tip_text = 0x7f1104e5;
		public static final int load_view_loading_tip_text = 0x7f1104e6;
		public static final int net_tip_net_request_error = 0x7f110521;
		public static final int net_tip_net_load_error = 0x7f11051f;
		public static final int net_tip_net_parse_data_error = 0x7f110520;

		private string() {
		}
	}
}
