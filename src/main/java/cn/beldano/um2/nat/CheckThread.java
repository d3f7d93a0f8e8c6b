/*
 * Thread that runs NatChecker.checkNatType so the blocking check leaves its caller free.
 */
package cn.beldano.um2.nat;

final class CheckThread extends Thread
{
  final NatChecker checker;

  CheckThread(NatChecker checker)
  {
    super();
    this.checker = checker;
  }
  @Override
  public final void run() {
    checker.checkNatType();
  }
}
