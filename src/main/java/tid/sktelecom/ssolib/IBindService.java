package tid.sktelecom.ssolib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBindService extends IInterface {
	public abstract String requestInfo(int i, String pkgName)
			throws RemoteException;

	public abstract String queryToken(String clientId, String returnType)
			throws RemoteException;

	public abstract String[] getTokenList(String pkgName)
			throws RemoteException;

	public abstract String[] getFilteredTokens(String[] loginIds,
			String pkgName) throws RemoteException;

	public abstract boolean registerApp(String clientId, String appKey)
			throws RemoteException;

	public abstract boolean isRegistered(String pkgName)
			throws RemoteException;

	public abstract String getServiceInfo() throws RemoteException;

	public abstract boolean verifyToken(String partnerId, String token)
			throws RemoteException;

	public abstract String[] getTokenNames(String partnerId, String loginId)
			throws RemoteException;

	public abstract boolean removeToken(String partnerId, String token)
			throws RemoteException;

	public abstract String getSsoStatus(String pkgName) throws RemoteException;

	static abstract class BindServiceStub extends Binder implements
			IBindService {
		public static IBindService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(TOKEN);
			if (iin != null && iin instanceof IBindService) {
				return (IBindService) iin;
			}
			return new BindServiceProxy(obj);
		}

		public BindServiceStub() {
			// 인터페이스명을 설정한다.
			this.attachInterface(this, TOKEN);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(TOKEN);
				return true;
			}

			case TRANSACTION_getServiceInfo: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String data_String = getServiceInfo();

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeString(data_String);
				return true;
			}

			case TRANSACTION_requestInfo: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				int infoType = data.readInt();
				String pkgName = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String result = requestInfo(infoType, pkgName);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case TRANSACTION_queryToken: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				String clientId = data.readString();
				String responseType = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String result = queryToken(clientId, responseType);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case TRANSACTION_getTokenList: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				String packageName = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String[] result = getTokenList(packageName);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeStringArray(result);
				return true;
			}

			case TRANSACTION_getFilteredTokens: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				String[] loginIds = data.createStringArray();
				String pkgName = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String[] result = getFilteredTokens(loginIds, pkgName);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeStringArray(result);
				return true;
			}

			case TRANSACTION_registerApp: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);

				String clientId = data.readString();
				String redirectUri = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				boolean data_boolean = registerApp(clientId, redirectUri);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeInt((data_boolean) ? 1 : 0);
				return true;
			}

			case TRANSACTION_isRegistered: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				String packageName = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				boolean data_boolean = isRegistered(packageName);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeInt((data_boolean) ? 1 : 0);
				return true;
			}
			
			case TRANSACTION_verifyToken: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);

				String sessionId = data.readString();
				String partnerId = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				boolean data_boolean = verifyToken(sessionId, partnerId);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeInt((data_boolean) ? 1 : 0);
				return true;
			}
			
			case TRANSACTION_getTokenNames: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				String packageName = data.readString();
				String sessCode = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String[] result = getTokenNames(packageName, sessCode);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeStringArray(result);
				return true;
			}
			
			case TRANSACTION_removeToken: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);

				String packageName = data.readString();
				String sessCode = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				boolean data_boolean = removeToken(packageName, sessCode);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeInt((data_boolean) ? 1 : 0);
				return true;
			}
			
			case TRANSACTION_getSsoStatus: {

				// 전달함수에서 정의한대로 데이타를 읽는다.
				data.enforceInterface(TOKEN);
				String packageName = data.readString();

				// 로직을 수행한 뒤에 값을 받는다. 함수명과 인수등이 추가된다.
				String result = getSsoStatus(packageName);

				// 로직을 수행한 뒤의 값을 정의한다.
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class BindServiceProxy implements IBindService {
			private IBinder remote;

			BindServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public String getServiceInfo() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// this.remote 는 IBinder형으로, asBinder()가 같은 역할을 한다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_getServiceInfo, _data,
							_reply, 0);

					// 결과를 받아서 처리한다.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String requestInfo(int infoType, String pkgName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 차곡차곡 쌓을때 순서대로 쌓아야한다.
					_data.writeInt(infoType);
					_data.writeString(pkgName);

					// this.remote 는 IBinder형으로, asBinder()가 같은 역할을 한다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_requestInfo, _data,
							_reply, 0);

					// 결과를 받아서 처리한다.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String queryToken(String clientId, String responseType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 차곡차곡 쌓을때 순서대로 쌓아야한다.
					_data.writeString(clientId);
					_data.writeString(responseType);

					// this.remote 는 IBinder형으로, asBinder()가 같은 역할을 한다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_queryToken, _data,
							_reply, 0);

					// 결과를 받아서 처리한다.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String[] getTokenList(String packageName)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String[] _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 차곡차곡 쌓을때 순서대로 쌓아야한다.
					_data.writeString(packageName);

					// this.remote 는 IBinder형으로, asBinder()가 같은 역할을 한다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_getTokenList, _data,
							_reply, 0);

					// 결과를 받아서 처리한다.
					_reply.readException();
					_result = _reply.createStringArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String[] getFilteredTokens(String[] loginIds,
					String pkgName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String[] _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 차곡차곡 쌓을때 순서대로 쌓아야한다.
					_data.writeStringArray(loginIds);
					_data.writeString(pkgName);

					// this.remote 는 IBinder형으로, asBinder()가 같은 역할을 한다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_getFilteredTokens,
							_data, _reply, 0);

					// 결과를 받아서 처리한다.
					_reply.readException();
					_result = _reply.createStringArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean isRegistered(String pkgName)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 쌓는다.
					_data.writeString(pkgName);

					// 서비스로 데이타를 전송한다. this.remote 는 IInterface 의 IBinder형으로, asBinder()가
					// 같은 역할을 한다.
					// 결과값을 받는다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_isRegistered, _data,
							_reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean registerApp(String clientId, String appKey)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 쌓는다.
					_data.writeString(clientId);
					_data.writeString(appKey);

					this.remote.transact(
							BindServiceStub.TRANSACTION_registerApp,
							_data, _reply, 0);

					// 결과값을 받는다.
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getSsoStatus(String pkgName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 차곡차곡 쌓을때 순서대로 쌓아야한다.
					_data.writeString(pkgName);

					// this.remote 는 IBinder형으로, asBinder()가 같은 역할을 한다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_getSsoStatus, 
							_data, _reply, 0);

					// 결과를 받아서 처리한다.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean verifyToken(String sessionId, String partnerId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 쌓는다.
					_data.writeString(sessionId);
					_data.writeString(partnerId);

					// 서비스로 데이타를 전송한다. this.remote 는 IInterface 의 IBinder형으로, asBinder()가
					// 같은 역할을 한다.
					// 결과값을 받는다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_verifyToken, _data,
							_reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String[] getTokenNames(String packageName, String sessCode)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String[] _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 쌓는다.
					_data.writeString(packageName);
					_data.writeString(sessCode);

					this.remote.transact(
							BindServiceStub.TRANSACTION_getTokenNames,
							_data, _reply, 0);

					// 결과값을 받는다.
					_reply.readException();
					_result = _reply.createStringArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean removeToken(String partnerId, String token)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					// 데이타를 만들어 전송하기 위해 기초작업을 한다. 인터페이스 이름을 세팅한다.
					_data.writeInterfaceToken(TOKEN);

					// 전송할 데이타를 쌓는다.
					_data.writeString(partnerId);
					_data.writeString(token);

					// 서비스로 데이타를 전송한다. this.remote 는 IBinder형으로, asBinder()가
					// 같은 역할을 한다.
					// 결과값을 받는다.
					this.remote.transact(
							BindServiceStub.TRANSACTION_removeToken, _data,
							_reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		static final String TOKEN = "tid.sktelecom.ssolib.BindService";

		static final int TRANSACTION_requestInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_queryToken = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getTokenList = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_registerApp = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getFilteredTokens = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_verifyToken = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_isRegistered = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getServiceInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getTokenNames = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getSsoStatus = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_removeToken = (IBinder.FIRST_CALL_TRANSACTION + 10);
	}
}
