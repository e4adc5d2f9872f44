/*
 * The app's uninstall watcher: SplashActivity.init(userSerial, url).
 * Forks a watcher process that waits (inotify) until the app's files/observedFile is gone, as it is
 * once the app is uninstalled, then opens url in a browser through the activity manager and ends.
 * Returns the watcher's pid, or -1 when the files folder is missing or the fork fails.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/inotify.h>
#include <sys/stat.h>

#define FILES_DIR "/data/data/com.wellavik.market/files"
#define OBSERVED_FILE FILES_DIR "/observedFile"

static void watch_then_open(const char *serial, const char *url) {
	char buffer[4096];
	int fd = inotify_init();
	struct stat st;
	if (fd < 0 || inotify_add_watch(fd, FILES_DIR, IN_DELETE | IN_DELETE_SELF | IN_MOVED_FROM) < 0) {
		_exit(1);
	}
	while (stat(OBSERVED_FILE, &st) == 0) {
		if (read(fd, buffer, sizeof(buffer)) <= 0) {
			_exit(1);
		}
	}
	if (url == NULL) {
		_exit(0);
	}
	if (serial != NULL) {
		execlp("am", "am", "start", "--user", serial, "-a", "android.intent.action.VIEW", "-d", url, (char *) NULL);
	} else {
		execlp("am", "am", "start", "-a", "android.intent.action.VIEW", "-d", url, (char *) NULL);
	}
	_exit(1);
}

static jint observe(JNIEnv *env, jstring userSerial, jstring url) {
	struct stat st;
	char *serial = NULL;
	char *address = NULL;
	pid_t pid;
	if (stat(FILES_DIR, &st) != 0) {
		return -1;
	}
	if (userSerial != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, userSerial, NULL);
		serial = strdup(chars);
		(*env)->ReleaseStringUTFChars(env, userSerial, chars);
	}
	if (url != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
		address = strdup(chars);
		(*env)->ReleaseStringUTFChars(env, url, chars);
	}
	pid = fork();
	if (pid == 0) {
		setsid();
		watch_then_open(serial, address);
	}
	free(serial);
	free(address);
	return pid > 0 ? (jint) pid : -1;
}

JNIEXPORT jint JNICALL Java_com_wellavik_market_activity_SplashActivity_init(JNIEnv *env, jobject thiz,
		jstring userSerial, jstring url) {
	return observe(env, userSerial, url);
}
