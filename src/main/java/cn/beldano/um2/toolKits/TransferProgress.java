/*
 * Relays the k callbacks of a transfer to the owning FileUploader's listener: d() zeroes the
 * running total and reports start, a(int) adds each chunk and reports the total against the size
 * given at construction, and a(), b() and c() report completion, retry and failure. Each call does
 * nothing beyond its counter update when the owner has no listener.
 */
package cn.beldano.um2.toolKits;

import a.a.a.k;

final class TransferProgress implements k {
	private long transferred;
	final FileUploader owner;
	private long totalSize;


	public TransferProgress(FileUploader owner, long fileSize) {
		this.owner = owner;
		totalSize = fileSize;

	}

	@Override
	public final void a() {
		if (owner.listener != null) {
			owner.listener.onComplete(owner);
		}
	}

	@Override
	public final void a(int transfer) {
		// Chunk sizes accumulate across calls until d() resets them; with a size of 10000, a(4096)
		// twice reports 4096 of 10000 and then 8192 of 10000.
		transferred = transfer + transferred;

		if (owner.listener != null)
			owner.listener.onProgress(transferred, totalSize, owner);

	}

	@Override
	public final void b() {
		if (owner.listener != null) {
			owner.listener.onRetry(owner);
		}
	}

	@Override
	public final void c() {
		if (owner.listener != null) {
			owner.listener.onFailure(owner);
		}
	}

	@Override
	public final void d() {
		transferred = 0L;
		if (owner.listener != null) {
			owner.listener.onStart(owner);
		}
	}
}
