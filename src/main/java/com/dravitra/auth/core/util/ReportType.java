package com.dravitra.auth.core.util;

public enum ReportType {
	LoginResult, LogoutResult
}
